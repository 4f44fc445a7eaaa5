/*
 * Message payload extending SocketData with four string fields, userId, m_id, team_id and content,
 * each set once through the constructor.
 */
package net.dravelor.lixing.ui.bean;

import net.dravelor.lixing.match.bean.SocketData;

//语音数据
public class LsSpeechData extends SocketData {
    /**
     * userId : 6
     * m_id : 104
     * team_id : 1
     * content : 服务器接到的消息
     */
    String userId;
    String m_id;
    String team_id;
    String content;
    public LsSpeechData(String userId, String m_id, String team_id, String content) {
        this.userId = userId;
        this.m_id = m_id;
        this.team_id = team_id;
        this.content = content;
    }
}
