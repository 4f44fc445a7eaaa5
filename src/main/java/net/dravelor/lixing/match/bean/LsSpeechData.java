/*
 * Socket payload carrying a user, m_id, team and text content, all set once by its single
 * constructor.
 */
package net.dravelor.lixing.match.bean;

public class LsSpeechData extends SocketData {
    String userId;
    String m_id;
    String team_id;
    String content;
    public LsSpeechData(String userId, String m_id, String team_id,String content) {
        this.userId = userId;
        this.m_id = m_id;
        this.team_id = team_id;
        this.content = content;
    }
}
