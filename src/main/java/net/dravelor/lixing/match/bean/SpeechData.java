package net.dravelor.lixing.match.bean;

/**
 * Socket payload carrying a spoken score event for one team in one match. Content is stored
 * unchanged.
 */
public class SpeechData extends SocketData {
    /**
     * Fields have package access and no getters; all four, ids included, are Strings set once in
     * the constructor.
     */
    String userId;
    String c_id;
    String team_id;
    String content;

    public SpeechData(String userId, String c_id, String team_id, String content) {
        this.userId = userId;
        this.c_id = c_id;
        this.team_id = team_id;
        this.content = content;
    }
}
