/*
 * Wraps an int error, a message and a flat list in which each entry has an int id, a name, an
 * image string and an int type. All kinds of followed entry share this one shape, so the type
 * value is the only thing that separates them.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Users, teams and leagues the user follows.
 */
public class FollowLlistBean {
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
        private int id;
        private String name;
        /**
         * Getter only; outside this class it can be set only through reflection.
         */
        private String img;
        /**
         * Reads 0 when never set, and no code here names its values, so callers branch on it
         * themselves.
         */
        private int type;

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

        public String getImg() {
            return img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
