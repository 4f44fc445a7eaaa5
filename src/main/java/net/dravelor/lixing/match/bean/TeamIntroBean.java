/*
 * Wraps one DataBean of four text fields beside the usual int error and message string. Of those
 * four, only address has a setter, so add_time, creator and intro can be read but not changed by
 * callers.
 */
package net.dravelor.lixing.match.bean;

/**
 * A team's intro page (team/intro): founding date, address, creator and intro text.
 */
public class TeamIntroBean {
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
         * Kept as a String, so any date formatting or comparison on it is left to the reader of
         * the bean.
         */
        private String add_time;
        private String address;
        private String creator;
        private String intro;

        public String getAdd_time() {
            return add_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreator() {
            return creator;
        }

        public String getIntro() {
            return intro;
        }
    }
}
