/*
 * Holds a training fee payment answer whose data carries the fields of a WeChat pay request, next
 * to an error code and a message.
 */
package net.dravelor.lixing.ui.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay request for a training fee payment.
 */
public class JzxfWxpayBean {
    private int error;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only appid has a getter and only packageX has a setter; no method in this class reads the
     * other fields.
     */
    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Gson reads the JSON key "package" into packageX, because package is a Java keyword and
         * cannot be a field name.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;
        /** The order number and notify address, for WeChat's notice of the payment. */
        private String extdata;

        public String getAppid() {
            return appid;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }
    }
}
