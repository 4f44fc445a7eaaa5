/*
 * SocketData subtype with four String fields, all set by the four-argument constructor; the
 * no-argument constructor leaves them null.
 */
package net.dravelor.lixing.match.bean;

/**
 * 功能：补时
 */
public class BsfqData extends SocketData {


    /**
     * userId : 56
     * c_id : 12
     * team_id : 1
     * type : 1
     */

    String userId;
    String c_id;
    String team_id;
    String type;

    public BsfqData() {
    }

    public BsfqData(String userId, String c_id, String team_id, String type) {
        this.userId = userId;
        this.c_id = c_id;
        this.team_id = team_id;
        this.type = type;
    }
}
