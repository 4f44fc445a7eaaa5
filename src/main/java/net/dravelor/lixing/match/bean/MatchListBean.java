/*
 * Holds a list-shaped response: an int error, a message string and a List of DataBean groups. Each
 * group carries a String id, a begin_time string and a match_info list of MatchInfoBean entries.
 * Each entry has sixteen fields: ids, names and logs for two teams, two scores, win_team_id,
 * g_type and g_type_name, status, time strings and playUrl. Getters and setters only store and
 * return references, and no time string is parsed.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class MatchListBean {

    /**
     * error : 0
     * data : [{"id":"","begin_time":"","match_info":[{"id":0,"a_team_id":0,"b_team_id":0,"begin_time":"","g_type":0,"status":0,"a_team_name":"","b_team_name":"","a_team_log":"","b_team_log":"","g_type_name":"","a_score":0,"b_score":0,"win_team_id":0,"times":"","playUrl":""}]}]
     * message :
     */

    private int error;
    private String message;
    /**
     * Unlike MatchHistoryBean and MatchInfoBean, whose data is a single object, this data is a
     * List with one element per group. It is null when never set, in contrast to the one-group
     * array in the sample.
     */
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

    /**
     * A group whose id is a String, although each MatchInfoBean inside it has an int id, so
     * comparing the two needs an explicit conversion.
     */
    public static class DataBean {
        /**
         * id :
         * begin_time :
         * match_info : [{"id":0,"a_team_id":0,"b_team_id":0,"begin_time":"","g_type":0,"status":0,"a_team_name":"","b_team_name":"","a_team_log":"","b_team_log":"","g_type_name":"","a_score":0,"b_score":0,"win_team_id":0,"times":"","playUrl":""}]
         */

        private String id;
        /**
         * Kept separately from each entry's own begin_time; nothing here requires the group value
         * to match its entries.
         */
        private String begin_time;
        /**
         * Element type is the nested MatchInfoBean declared below, not the top-level class of that
         * name.
         */
        private List<MatchInfoBean> match_info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public List<MatchInfoBean> getMatch_info() {
            return match_info;
        }

        public void setMatch_info(List<MatchInfoBean> match_info) {
            this.match_info = match_info;
        }

        /**
         * Its simple name clashes with the top-level MatchInfoBean in the same package, so code
         * that needs both must qualify one of them.
         */
        public static class MatchInfoBean {
            /**
             * id : 0
             * a_team_id : 0
             * b_team_id : 0
             * begin_time :
             * g_type : 0
             * status : 0
             * a_team_name :
             * b_team_name :
             * a_team_log :
             * b_team_log :
             * g_type_name :
             * a_score : 0
             * b_score : 0
             * win_team_id : 0
             * times :
             * playUrl :
             */

            private int id;
            private int a_team_id;
            private int b_team_id;
            private String begin_time;
            /**
             * g_type is an int and g_type_name a String stored side by side; neither is derived
             * from the other here.
             */
            private int g_type;
            private int status;
            private String a_team_name;
            private String b_team_name;
            private String a_team_log;
            private String b_team_log;
            private String g_type_name;
            private int a_score;
            private int b_score;
            /**
             * Stored as given; no check ties it to a_team_id or b_team_id, and an unset value
             * reads as 0.
             */
            private int win_team_id;
            /**
             * times and begin_time are both plain Strings; no format is checked when either is
             * set.
             */
            private String times;
            /**
             * The only camelCase field here; its name matches the playUrl key in the sample
             * exactly, unlike the snake_case fields around it.
             */
            private String playUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public int getG_type() {
                return g_type;
            }

            public void setG_type(int g_type) {
                this.g_type = g_type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getA_team_name() {
                return a_team_name;
            }

            public void setA_team_name(String a_team_name) {
                this.a_team_name = a_team_name;
            }

            public String getB_team_name() {
                return b_team_name;
            }

            public void setB_team_name(String b_team_name) {
                this.b_team_name = b_team_name;
            }

            public String getA_team_log() {
                return a_team_log;
            }

            public void setA_team_log(String a_team_log) {
                this.a_team_log = a_team_log;
            }

            public String getB_team_log() {
                return b_team_log;
            }

            public void setB_team_log(String b_team_log) {
                this.b_team_log = b_team_log;
            }

            public String getG_type_name() {
                return g_type_name;
            }

            public void setG_type_name(String g_type_name) {
                this.g_type_name = g_type_name;
            }

            public int getA_score() {
                return a_score;
            }

            public void setA_score(int a_score) {
                this.a_score = a_score;
            }

            public int getB_score() {
                return b_score;
            }

            public void setB_score(int b_score) {
                this.b_score = b_score;
            }

            public int getWin_team_id() {
                return win_team_id;
            }

            public void setWin_team_id(int win_team_id) {
                this.win_team_id = win_team_id;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            /**
             * Returns null for an entry where the value was never set, so callers must check
             * before using it.
             */
            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }



        }
    }
}
