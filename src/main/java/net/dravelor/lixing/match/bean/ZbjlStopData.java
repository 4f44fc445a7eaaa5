package net.dravelor.lixing.match.bean;

/**
 * Socket payload calling a time-out for one team in a match; type is always "1".
 */
public class ZbjlStopData extends SocketData {
    private String userId;
    private String c_id;
    private String team_id;
    private String type;

    /**
     * type is set here rather than taken as an argument, so every instance sends "1".
     */
    public ZbjlStopData(String userId, String c_id, String team_id) {
        this.userId = userId;
        this.c_id = c_id;
        this.team_id = team_id;
        this.type = "1";
    }
}
