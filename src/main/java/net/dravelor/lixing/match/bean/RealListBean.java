/*
 * Holds the reply listing people who may be named on a bill: an error code, a message, and a list
 * of id and real-name pairs. getData returns the stored list itself, so callers share it and must
 * allow for null.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * People who may be named on a bill.
 */
public class RealListBean {
    private int error;
    private String message;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is numeric. realname has a getter but no setter.
         */
        private int id;
        private String realname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRealname() {
            return realname;
        }
    }
}
