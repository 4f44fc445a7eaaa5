/*
 * Holds a league's sign-up requirements in one read-only nested record: an int l_type, a deadline
 * and two counts, the last three as Strings.
 */
package net.dravelor.lixing.match.bean;

/**
 * What signing up for a league takes.
 */
public class LeagueSignUpBean {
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

    /**
     * Returns null until set; the getters below need a non-null record.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int l_type;
        /**
         * The deadline and both counts are Strings, so comparing a deadline or a count needs a
         * parse first.
         */
        private String enroll_end_time;
        private String team_num;
        private String people_num;

        public int getL_type() {
            return l_type;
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
