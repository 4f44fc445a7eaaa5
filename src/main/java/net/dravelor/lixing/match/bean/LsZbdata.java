/*
 * Socket payload with a user id, a type and an is_league string field.
 */
package net.dravelor.lixing.match.bean;

public class LsZbdata extends SocketData{
    String userId;
    String type;

    String is_league;

    public LsZbdata(String userId, String type) {
        this.userId = userId;
        this.type = type;
        this.is_league = is_league;
    }
}
