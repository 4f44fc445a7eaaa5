/*
 * Nests a list of video rows inside a DataBean, beside an int error and a message. Each ListBean
 * row holds a name, a time, two side names a_name and b_name, z_score and k_score, a cover address
 * and a play address, all as Strings. Only name and time can be set through this class; the rest
 * are read-only.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Match highlight videos.
 */
public class WonderfulVideoBean {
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
            private String name;
            private String time;
            /**
             * The side names use a_ and b_ while the scores use z_ and k_; nothing in the class
             * ties a_name to z_score, so keeping the pairing is up to the reader.
             */
            private String a_name;
            private String b_name;
            /**
             * Scores are Strings here, unlike the int scores in TeamCompetition_listBean rows, so
             * numeric comparison needs parsing.
             */
            private String z_score;
            private String k_score;
            private String coverUrl;
            private String playUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getA_name() {
                return a_name;
            }

            public String getB_name() {
                return b_name;
            }

            public String getZ_score() {
                return z_score;
            }

            public String getK_score() {
                return k_score;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
