/*
 * Holds a reply whose data is a list placed directly under the envelope, each entry carrying a
 * coverUrl and a playUrl.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Videos of a match.
 */
public class MvListBean {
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
         * Both URLs are read only and stay null until filled, and nothing here checks their form.
         */
        private String coverUrl;
        private String playUrl;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
