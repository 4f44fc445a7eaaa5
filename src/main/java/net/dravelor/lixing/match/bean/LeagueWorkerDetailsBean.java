/*
 * Holds a response with an error code, a message and a DataBean whose one field is a list of
 * MatchInfoBean entries. Each entry records the two side ids, a winner id and name, the loser's
 * name, a game type as both number and name, a start time, a times value, and a log string for
 * winner and loser. Every value is stored as given, and nothing links the winner or loser fields
 * to the two side ids.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class LeagueWorkerDetailsBean {

    /**
     * Reads 0 until set, so a bean that was never filled cannot be told apart from one whose error
     * is 0.
     */
    private int error;
    private String message;
    /**
     * data and its match_info list are both null until set, so reaching the list takes two null
     * checks; an empty list is a separate case from null.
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
        /**
         * The list reference is stored and returned without copying, so edits made through the
         * getter change this bean.
         */
        private List<MatchInfoBean> match_info;

        public List<MatchInfoBean> getMatch_info() {
            return match_info;
        }

        public void setMatch_info(List<MatchInfoBean> match_info) {
            this.match_info = match_info;
        }

        /**
         * Static nested class, so entries can be built without an enclosing DataBean.
         */
        public static class MatchInfoBean {

            private int a_team_id;
            private int b_team_id;
            /**
             * win_team_id is its own int: nothing checks that it equals a_team_id or b_team_id,
             * and it reads 0 if never set.
             */
            private int win_team_id;
            /**
             * g_type and g_type_name are kept side by side; neither is derived from the other, so
             * they can disagree.
             */
            private int g_type;
            private String begin_time;
            private String times;
            private String g_type_name;
            /**
             * The loser is given only by name and log string, with no id field; a caller wanting
             * its id has to compare win_team_id with the two side ids.
             */
            private String win_team_name;
            private String fail_team_name;
            private String win_team_log;
            private String fail_team_log;

            public int getA_team_id() {
                return a_team_id;
            }

            public void setA_team_id(int a_team_id) {
                this.a_team_id = a_team_id;
            }

            public int getB_team_id() {
                return b_team_id;
            }

            public void setB_team_id(int b_team_id) {
                this.b_team_id = b_team_id;
            }

            public int getWin_team_id() {
                return win_team_id;
            }

            public void setWin_team_id(int win_team_id) {
                this.win_team_id = win_team_id;
            }

            public int getG_type() {
                return g_type;
            }

            public void setG_type(int g_type) {
                this.g_type = g_type;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getG_type_name() {
                return g_type_name;
            }

            public void setG_type_name(String g_type_name) {
                this.g_type_name = g_type_name;
            }

            public String getWin_team_name() {
                return win_team_name;
            }

            public void setWin_team_name(String win_team_name) {
                this.win_team_name = win_team_name;
            }

            public String getFail_team_name() {
                return fail_team_name;
            }

            public void setFail_team_name(String fail_team_name) {
                this.fail_team_name = fail_team_name;
            }

            public String getWin_team_log() {
                return win_team_log;
            }

            public void setWin_team_log(String win_team_log) {
                this.win_team_log = win_team_log;
            }

            public String getFail_team_log() {
                return fail_team_log;
            }

            public void setFail_team_log(String fail_team_log) {
                this.fail_team_log = fail_team_log;
            }
        }
    }
}
