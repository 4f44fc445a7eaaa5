package net.dravelor.lixing.match.bean;

/**
 * Socket payload naming a match (c_id) for the user; signed like every SocketData.
 */
public class MatchData extends SocketData {
    /**
     * Package-private with no getters, so only same-package code or reflection reads them.
     */
    String userId;
    String c_id;

    public MatchData(String userId, String c_id) {
        this.userId = userId;
        this.c_id = c_id;
    }
}
