/*
 * Holds a list of award rows directly under data, next to an int error and a message. Each row
 * carries r_name, name and img as Strings; only name can be set through this class.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's awards (team/reward): award name and the league that gave it.
 */
public class TeamRewardBean {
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
         * Read-only here, unlike name below, so rows built by hand in code leave it null.
         */
        private String r_name;
        private String name;
        private String img;

        public String getR_name() {
            return r_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }
    }
}
