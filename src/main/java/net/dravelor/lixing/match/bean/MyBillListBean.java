/*
 * Holds a reply with two String totals, sr_price and zc_price, at the top level next to error and
 * message, plus a data list of entries with realname, time, finance_type, price and remark.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Bills with the income and expense totals.
 */
public class MyBillListBean {
    private int error;
    private String message;
    /**
     * The totals have no setters and are not computed from the entries' price values, so they can
     * disagree with the list, and nothing here checks that.
     */
    private String sr_price;
    private String zc_price;
    private List<DataBean> data;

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

    public String getSr_price() {
        return sr_price;
    }

    public String getZc_price() {
        return zc_price;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String realname;
        private String time;
        private String finance_type;
        private String price;
        private String remark;

        public String getRealname() {
            return realname;
        }

        public String getTime() {
            return time;
        }

        /**
         * time is the only entry field that can be changed through a method.
         */
        public void setTime(String time) {
            this.time = time;
        }

        public String getFinance_type() {
            return finance_type;
        }

        public String getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }
    }
}
