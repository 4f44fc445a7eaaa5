/*
 * Keeps data as a list of name/val rows directly, so each row is one labelled figure. name can be
 * set, while val can only be read.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * The user's career totals as name/val pairs.
 */
public class UserCareerBean {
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
        private String name;
        /**
         * A String, so figures such as counts and averages arrive as text and need parsing before
         * any arithmetic.
         */
        private String val;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVal() {
            return val;
        }
    }
}
