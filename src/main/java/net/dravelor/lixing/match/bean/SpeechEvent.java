package net.dravelor.lixing.match.bean;

/**
 * Outcome of a spoken or tapped score event sent on the socket: error "0" is success; flag 1 for
 * a match ("test"), 2 for a league match ("speech").
 */
public class SpeechEvent {
    private String error;
    private int flag;

    public SpeechEvent(String error, int flag) {
        this.error = error;
        this.flag = flag;
    }

    /**
     * error is a String, so test success with "0".equals(error), not with == or an int compare.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Flag values other than 1 and 2 are neither kind.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
