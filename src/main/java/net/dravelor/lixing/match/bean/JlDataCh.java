/*
 * SocketData subtype with two constructor forms. One sets userId and ord_id, the other sets error
 * and flag; fields not set by the chosen constructor stay null or 0.
 */
package net.dravelor.lixing.match.bean;

public class JlDataCh extends SocketData {
    String userId;
    String ord_id;
    private int flag;
    private String error;

    public JlDataCh() {
    }

    /**
     * Takes (String, int), which sets it apart from the (String, String) overload below. Here the
     * String is stored as error, not userId.
     */
    public JlDataCh(String error, int flag) {
        this.flag = flag;
        this.error = error;
    }

    public JlDataCh(String userId, String ord_id) {
        this.userId = userId;
        this.ord_id = ord_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrd_id() {
        return ord_id;
    }

    public void setOrd_id(String ord_id) {
        this.ord_id = ord_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
