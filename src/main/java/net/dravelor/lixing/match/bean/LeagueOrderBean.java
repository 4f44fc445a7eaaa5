/*
 * Carries the order id of a made order under the shared reply envelope; the id can only be read.
 */
package net.dravelor.lixing.match.bean;

/**
 * The order made for a league service.
 */
public class LeagueOrderBean {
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

    public static class DataBean {
        /**
         * The order id is a String with no setter, null until filled; readers must check data and
         * this value before use.
         */
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
