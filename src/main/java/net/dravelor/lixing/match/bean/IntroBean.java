package net.dravelor.lixing.match.bean;

/**
 * Answer of the intro calls (not read by any screen).
 */
public class IntroBean {
    /**
     * Only error and message exist; there is no data field to read.
     */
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
