/*
 * Models a response holding an int error, a String message and a DataBean with two lists, score
 * entries and jie entries. The nested classes only store and return values. The one conversion is
 * ScoreDataBean.getTime_point, which narrows a stored double to an int.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class CompetitionInfoBean {
    /**
     * error : null
     * message : null
     * data : {"score_data":[],"jie_data":[{"sub":3,"jie":"3","time_point":0},{"sub":2,"jie":"4","time_point":0}]}
     */

    private int error;
    private String message;
    private DataBean data;

    /**
     * error is a primitive int, so it reads 0 whenever no value was set, even though the sample
     * shows null.
     */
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
     * Returns null unless data was set, so check it before reaching either list.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The getter returns the stored list reference itself, and null if the list was never set.
         */
        private List<ScoreDataBean> score_data;
        /**
         * Each entry carries an int sub, a String jie and an int time_point.
         */
        private List<JieDataBean> jie_data;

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

        public static class ScoreDataBean {
            /**
             * a_team_name : a
             * a_team_score : 4
             * b_team_name : b
             * b_team_score : 3
             * time_point : 4.3
             */

            private String a_team_name;
            private int a_team_score;
            private String b_team_name;
            private int b_team_score;
            /**
             * The sample gives 4.3, so the field holds a fraction; the getter gives whole seconds.
             */
            private double time_point;

            public String getA_team_name() {
                return a_team_name;
            }

            public void setA_team_name(String a_team_name) {
                this.a_team_name = a_team_name;
            }

            public int getA_team_score() {
                return a_team_score;
            }

            public void setA_team_score(int a_team_score) {
                this.a_team_score = a_team_score;
            }

            public String getB_team_name() {
                return b_team_name;
            }

            public void setB_team_name(String b_team_name) {
                this.b_team_name = b_team_name;
            }

            public int getB_team_score() {
                return b_team_score;
            }

            public void setB_team_score(int b_team_score) {
                this.b_team_score = b_team_score;
            }

            /**
             * The cast truncates toward zero, so a stored 4.3 or 4.9 both return 4, and -0.5
             * returns 0.
             */
            public int getTime_point() {
                return (int) time_point;
            }

            /**
             * Only whole numbers can be stored through this setter. Set 7 and the getter returns 7
             * unchanged.
             */
            public void setTime_point(int time_point) {
                this.time_point = time_point;
            }
        }

        /**
         * Same three fields as JieDataInfoBean. jie stays a String to match the quoted "3" in the
         * sample, while sub and time_point are ints.
         */
        public static class JieDataBean {
            /**
             * sub : 3
             * jie : 3
             * time_point : 0
             */

            private int sub;
            private String jie;
            private int time_point;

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
    }
}
