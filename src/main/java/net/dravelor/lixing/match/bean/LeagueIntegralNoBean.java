package net.dravelor.lixing.match.bean;

/**
 * Answer of the standings call for leagues without groups (not read).
 */
public class LeagueIntegralNoBean {
    private int error;
    private String message;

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
}
