/*
 * Holds the answer that starts a match's live stream: an error code and message, then a DataBean
 * with the push address, the play address, an int screen flag, and a list of stream pictures.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Live stream addresses for a match: push and play urls, screen orientation and the stream's
 * pictures.
 */
public class BsStartLiveBean {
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
         * Two separate addresses: push_url is where video is sent, and rtmp_url is read back for
         * playback.
         */
        private String push_url;
        private String rtmp_url;
        /**
         * An int flag for screen orientation, not a boolean; it reads 0 if never set.
         */
        private int is_screen;
        /**
         * Null until set; each entry carries one picture address.
         */
        private List<ListBean> list;

        public String getPush_url() {
            return push_url;
        }

        public String getRtmp_url() {
            return rtmp_url;
        }

        public int getIs_screen() {
            return is_screen;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
