/*
 * Wraps a list of award rows, each with an int id, a settable name and a read-only r_name, under
 * the shared envelope.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Awards of a league.
 */
public class LeagueRewardBean {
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

    /**
     * Returns null until set, so check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is an int and defaults to 0 when not filled.
         */
        private int id;
        private String name;
        private String r_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * r_name has no setter; it is kept apart from name, and both can be read.
         */
        public String getR_name() {
            return r_name;
        }
    }
}
