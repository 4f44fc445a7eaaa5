/*
 * Holds a training fee payment answer as an error code, a message and a data field.
 */
package net.dravelor.lixing.ui.bean;

/**
 * Alipay order string for a training fee payment.
 */
public class JzxfAlipayBean {
    private int error;
    private String message;
    /**
     * A single string rather than a nested object, unlike the WeChat answer's DataBean.
     */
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

    public void setData(String data) {
        this.data = data;
    }
}
