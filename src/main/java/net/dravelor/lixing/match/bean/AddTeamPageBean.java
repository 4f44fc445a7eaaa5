/*
 * Holds the answer for one join-the-team message: an error code and message, in the same fields as
 * BaseBean but without extending it, plus a nested DataBean with the message's title, picture and
 * handling status.
 */
package net.dravelor.lixing.match.bean;

/**
 * Details of a "join the team" message: its title, image and handling status.
 */
public class AddTeamPageBean {
    private int error;
    private String message;
    /**
     * Stays null until setData is called, so getData() can return null.
     */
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
        private String title;
        private String img;
        // 0 pending, otherwise already handled
        private int c_status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        /**
         * Going by the field's note, a check against 0 splits pending messages from handled ones:
         * 0 is pending, and any other value, for example 1 or 2, counts as handled.
         */
        public int getC_status() {
            return c_status;
        }
    }
}
