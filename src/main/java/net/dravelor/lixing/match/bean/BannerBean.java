/*
 * Holds the home banner answer: an error code and message, and a list of entries that each carry
 * one picture address.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Home banner pictures.
 */
public class BannerBean {
    private int error;
    private String message;
    /**
     * Null until set; an empty list means no banners to show.
     */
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
        private String img;

        public String getImg() {
            return img;
        }
    }
}
