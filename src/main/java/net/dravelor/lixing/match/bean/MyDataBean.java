/*
 * Holds a reply whose data part carries two lists: match_data of name and val pairs, and
 * match_list of per-match entries with a start time, two team names and ten statistics. Every
 * value past the envelope is a String, and name on the pair is the only one that can be set.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * The user's statistics in one league: totals (name/val pairs) and one line per match.
 */
public class MyDataBean {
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
         * The two lists are independent; nothing ties a match_data pair to a match_list entry or
         * requires the lists to have the same length.
         */
        private List<MatchDataBean> match_data;
        private List<MatchListBean> match_list;

        public List<MatchDataBean> getMatch_data() {
            return match_data;
        }

        public List<MatchListBean> getMatch_list() {
            return match_list;
        }

        public static class MatchDataBean {
            private String name;
            /**
             * val is text, so a pair with val "12.5" needs Double.parseDouble before any
             * arithmetic, and a null val makes that call throw.
             */
            private String val;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVal() {
                return val;
            }
        }

        public static class MatchListBean {
            /**
             * begin_time is held as given, so sorting the list by it as a String orders correctly
             * only if every value has the same fixed-width format.
             */
            private String begin_time;
            /**
             * a_team_name and b_team_name are two plain names, and nothing here marks which side
             * the user played on.
             */
            private String a_team_name;
            private String b_team_name;
            private String total_score;
            private String three_score;
            private String penalty;
            private String rebounds;
            private String assists;
            private String steals;
            private String blocks;
            private String miss;
            private String divider;
            private String break_rule;

            public String getBegin_time() {
                return begin_time;
            }

            public String getA_team_name() {
                return a_team_name;
            }

            public String getB_team_name() {
                return b_team_name;
            }

            public String getTotal_score() {
                return total_score;
            }

            public String getThree_score() {
                return three_score;
            }

            public String getPenalty() {
                return penalty;
            }

            public String getRebounds() {
                return rebounds;
            }

            public String getAssists() {
                return assists;
            }

            public String getSteals() {
                return steals;
            }

            public String getBlocks() {
                return blocks;
            }

            public String getMiss() {
                return miss;
            }

            public String getDivider() {
                return divider;
            }

            public String getBreak_rule() {
                return break_rule;
            }
        }
    }
}
