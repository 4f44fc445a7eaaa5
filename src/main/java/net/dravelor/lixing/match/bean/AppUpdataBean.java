/*
 * Holds the latest-version answer: an error code and message, then the newest version code, the
 * download address and the change notes.
 */
package net.dravelor.lixing.match.bean;

/**
 * Latest app version: version code, download address and change notes.
 */
public class AppUpdataBean {
    private int error;
    private String message;
    /**
     * Kept as an int, so it compares numerically with another version code; it reads 0 if never
     * set.
     */
    private int newVersion;
    private String apk_url;
    private String apk_update_desc;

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

    public int getNewVersion() {
        return newVersion;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getApk_update_desc() {
        return apk_update_desc;
    }
}
