package net.dravelor.lixing.match.bean;

/**
 * 功能：补时
 */
public class BsZbdata extends SocketData {

    /**
     * userId : 56
     * type : 1  留
     * type : 2   走
     */

    String userId;
    /**
     * Per the sample above, "1" and "2" are the two accepted values.
     */
    String type;

    public BsZbdata(String userId, String type) {
        this.userId = userId;
        this.type = type;

    }
}
