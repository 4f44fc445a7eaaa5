package net.dravelor.lixing.match.bean;

/**
 * Plain answer envelope: error 0 is success, otherwise message says why.
 */
public class BaseBean {
    /**
     * An int, so an answer without an error field also reads as 0, that is success.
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
