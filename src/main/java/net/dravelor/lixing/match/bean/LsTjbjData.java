/*
 * Socket payload whose user, m_id and team come from the constructor.
 */
package net.dravelor.lixing.match.bean;

public class LsTjbjData extends SocketData{
    String userId;
    String m_id;
    String team_id;
    String type;

    public LsTjbjData(String userId, String m_id, String team_id) {
        this.userId = userId;
        this.m_id = m_id;
        this.team_id = team_id;
        // type is not a parameter; every instance built here carries "2".
        this.type = "2";
    }
}
