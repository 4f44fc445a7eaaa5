/*
 * Holds a response made of an int error, a message string and a DataBean with two lists. jie_data
 * entries hold sub, time_point and jie; score_data entries hold two team scores, time_point and
 * two team names. Each entry in either list carries its own time_point, but nothing here links or
 * sorts the lists by it.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class MatchInfoBean {

    /**
     * error : 0
     * data : {"jie_data":[{"sub":0,"time_point":0,"jie":""}],"score_data":[{"a_team_score":0,"b_team_score":0,"time_point":0,"a_team_name":"","b_team_name":""}]}
     * message :
     */

    private int error;
    /**
     * Null until set, and getData() then returns null, so any access to its lists needs a check
     * first.
     */
    private DataBean data;
    private String message;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * No sample is given for this class. Both lists are null on a fresh instance, while the
     * top-level sample shows each as a one-element array.
     */
    public static class DataBean {
        private List<JieDataBean> jie_data;
        private List<ScoreDataBean> score_data;

        public List<ScoreDataBean> getScore_data() {
            return score_data;
        }

        public void setScore_data(List<ScoreDataBean> score_data) {
            this.score_data = score_data;
        }

        public List<JieDataBean> getJie_data() {
            return jie_data;
        }

        public void setJie_data(List<JieDataBean> jie_data) {
            this.jie_data = jie_data;
        }

        /**
         * sub and time_point are ints defaulting to 0, and jie is a String defaulting to null
         * although the sample shows it empty.
         */
        public static class JieDataBean {
            /**
             * sub : 0
             * time_point : 0
             * jie :
             */

            private int sub;
            private int time_point;
            private String jie;

            public int getSub() {
                return sub;
            }

            public void setSub(int sub) {
                this.sub = sub;
            }

            public String getJie() {
                return jie;
            }

            public void setJie(String jie) {
                this.jie = jie;
            }

            public int getTime_point() {
                return time_point;
            }

            public void setTime_point(int time_point) {
                this.time_point = time_point;
            }
        }

        /**
         * Scores are plain ints with no total kept, and the team names sit on each entry, so
         * successive entries may name teams independently.
         */
        public static class ScoreDataBean {
            /**
             * a_team_score : 0
             * b_team_score : 0
             * time_point : 0
             * a_team_name :
             * b_team_name :
             */

            private int a_team_score;
            private int b_team_score;
            /**
             * Same name and type as JieDataBean.time_point, the only field the two entry types
             * share.
             */
            private int time_point;
            private String a_team_name;
            private String b_team_name;

            public int getA_team_score() {
                return a_team_score;
            }

            public void setA_team_score(int a_team_score) {
                this.a_team_score = a_team_score;
            }

            public int getB_team_score() {
                return b_team_score;
            }

            public void setB_team_score(int b_team_score) {
                this.b_team_score = b_team_score;
            }

            public int getTime_point() {
                return time_point;
            }

            public void setTime_point(int time_point) {
                this.time_point = time_point;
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
        }
    }
}
