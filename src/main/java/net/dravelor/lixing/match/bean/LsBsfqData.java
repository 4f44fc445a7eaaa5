/*
 * Socket payload holding user, m_id, team and type strings; the no-argument constructor leaves all
 * four null, and the other sets them in one call.
 */
package net.dravelor.lixing.match.bean;

public class LsBsfqData extends SocketData{
    String userId;
    String m_id;
    String team_id;
    String type;
    public LsBsfqData() {
    }

    public LsBsfqData(String userId, String m_id, String team_id, String type) {
        this.userId = userId;
        this.m_id = m_id;
        this.team_id = team_id;
        this.type = type;
    }
}
