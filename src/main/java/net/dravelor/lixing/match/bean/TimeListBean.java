/*
 * Nests a list of rows, each with one String time, inside a DataBean, beside an int error and a
 * message. Both the list and each row's time have setters, so callers can build or replace
 * entries.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Lesson times to pick from.
 */
public class TimeListBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Kept as text, so sorting times needs parsing first; for example "9:00" sorts after
             * "10:00" when compared as strings.
             */
            private String time;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
