/*
 * Holds one reply as three plain fields, an int error code, a text message and a single String
 * payload, each read and written through a getter and setter with no checks.
 */
package net.dravelor.lixing.match.bean;

/**
 * Alipay order string for a league or team payment.
 */
public class LeagueAlipayBean {
    private int error;
    private String message;
    private String data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    /**
     * The payload is stored as given and never parsed here, so it stays null until this is called.
     */
    public void setData(String data) {
        this.data = data;
    }
}
