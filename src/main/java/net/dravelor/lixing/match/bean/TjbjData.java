package net.dravelor.lixing.match.bean;

/**
 * Socket payload ending the current period of a match; type is always "2".
 */
public class TjbjData extends SocketData {
    /**
     * These fields are package-private with no getters, so only this package or reflection reads
     * them.
     */
    String userId;
    String c_id;
    String team_id;
    String type;

    public TjbjData(String userId, String c_id, String team_id) {
        this.userId = userId;
        this.c_id = c_id;
        this.team_id = team_id;
        this.type = "2";
    }
}
