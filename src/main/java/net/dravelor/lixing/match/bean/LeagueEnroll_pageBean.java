/*
 * Holds a league's sign-up settings in one nested record beside the shared error code and message.
 * The record offers getters only: an int switch and three String values.
 */
package net.dravelor.lixing.match.bean;

/**
 * A league's sign-up settings.
 */
public class LeagueEnroll_pageBean {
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
         * open is an int, not a boolean, so callers compare it with a number; it defaults to 0.
         */
        private int open;
        private String enroll_end_time;
        /**
         * The team and people counts are Strings, so they must be parsed before any numeric
         * comparison.
         */
        private String team_num;
        private String people_num;

        public int getOpen() {
            return open;
        }

        public String getEnroll_end_time() {
            return enroll_end_time;
        }

        public String getTeam_num() {
            return team_num;
        }

        public String getPeople_num() {
            return people_num;
        }
    }
}
