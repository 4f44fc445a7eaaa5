/*
 * Holds the matches and leagues the user coaches: an error code and message, then a DataBean with
 * a begin time, a count, a list of matches (c_list) and a list of leagues (l_list). Each match and
 * each league carries four int fields for the referee, first referee, second referee and recorder.
 * Matches also carry both teams' names and logos, and leagues carry a name and picture.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Matches and leagues the user coaches: same shape as ExecutiveBean (c_list matches, l_list
 * leagues).
 */
public class CoachingBean {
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
         * Kept as text, not as a date type; parse it before comparing times.
         */
        private String begin_time;
        /**
         * A count held apart from the lists; it has its own setter and is not computed from their
         * sizes.
         */
        private int count;
        /**
         * Null until set; each entry is one match.
         */
        private List<CListBean> c_list;
        /**
         * Null until set; each entry is one league.
         */
        private List<LListBean> l_list;

        public String getBegin_time() {
            return begin_time;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CListBean> getC_list() {
            return c_list;
        }

        public List<LListBean> getL_list() {
            return l_list;
        }

        public static class CListBean {
            /**
             * These four role fields are ints that read 0 when unset; LListBean repeats the same
             * four.
             */
            private int referee;
            private int first_referee;
            private int second_referee;
            private int recorder;
            /**
             * The z_ and k_ fields come in pairs, one for each of the two teams.
             */
            private String z_team_name;
            private String k_team_name;
            /**
             * Logo addresses for the two teams; they have getters but no setters here.
             */
            private String z_team_log;
            private String k_team_log;

            public int getReferee() {
                return referee;
            }

            public int getFirst_referee() {
                return first_referee;
            }

            public int getSecond_referee() {
                return second_referee;
            }

            public int getRecorder() {
                return recorder;
            }

            public String getZ_team_name() {
                return z_team_name;
            }

            public void setZ_team_name(String z_team_name) {
                this.z_team_name = z_team_name;
            }

            public String getK_team_name() {
                return k_team_name;
            }

            public void setK_team_name(String k_team_name) {
                this.k_team_name = k_team_name;
            }

            public String getZ_team_log() {
                return z_team_log;
            }

            public String getK_team_log() {
                return k_team_log;
            }
        }

        /**
         * One league entry: a name and picture plus the same four role fields as CListBean.
         */
        public static class LListBean {
            private String name;
            private String img;
            private int referee;
            private int first_referee;
            private int second_referee;
            private int recorder;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public int getReferee() {
                return referee;
            }

            public int getFirst_referee() {
                return first_referee;
            }

            public int getSecond_referee() {
                return second_referee;
            }

            public int getRecorder() {
                return recorder;
            }
        }
    }
}
