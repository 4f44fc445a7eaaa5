/*
 * Holds a list of award rows directly under data, beside an int error and a message. Each row has
 * an int type and the Strings name, r_name, avatar and address; all but r_name have setters.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * The user's awards.
 */
public class UserHonourBean {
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
         * Defaults to 0 when unset; how each type value is shown depends on the code reading it.
         */
        private int type;
        private String name;
        /**
         * Read-only here, so rows built in code rather than filled from a response leave it null.
         */
        private String r_name;
        private String avatar;
        private String address;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getR_name() {
            return r_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
