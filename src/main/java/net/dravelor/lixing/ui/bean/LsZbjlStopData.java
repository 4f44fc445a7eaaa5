/*
 * Payload extending SocketData that holds userId, mid and team_id, each given once to the
 * constructor.
 */
package net.dravelor.lixing.ui.bean;

import net.dravelor.lixing.match.bean.SocketData;

public class LsZbjlStopData extends SocketData {
    private String userId;
    private String mid;
    private String team_id;
    private String type;

    public LsZbjlStopData(String userId, String mid, String team_id) {
        this.userId = userId;
        this.mid = mid;
        this.team_id = team_id;
        // Fixed to "1", since no constructor argument or setter changes it.
        this.type = "1";
    }
}
