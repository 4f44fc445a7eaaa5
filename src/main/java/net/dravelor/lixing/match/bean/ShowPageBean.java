package net.dravelor.lixing.match.bean;

/**
 * Answer of the show page call (not read by any screen).
 */
public class ShowPageBean {
    /**
     * No data field is kept, so error and message are the only values this answer gives.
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
