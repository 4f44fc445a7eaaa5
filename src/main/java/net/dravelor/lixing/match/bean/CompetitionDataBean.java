/*
 * Holds the user's match statistics: an error code and message, then a DataBean with two lists.
 * The first gives name and value pairs for totals. The second gives one line per match, with its
 * begin time, both team names and a row of stat fields, all kept as Strings.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * The user's match statistics: totals (name/val pairs) and one line per match.
 */
public class CompetitionDataBean {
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
         * Totals as name/val pairs, so a new kind of total needs no new field.
         */
        private List<ListBean> list;
        /**
         * One CompetitionListBean per match; null until set.
         */
        private List<CompetitionListBean> competition_list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<CompetitionListBean> getCompetition_list() {
            return competition_list;
        }

        /**
         * One total: name labels it and val holds its value as text.
         */
        public static class ListBean {
            private String name;
            private String val;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns text, not a number; parse it before any arithmetic.
             */
            public String getVal() {
                return val;
            }
        }

        /**
         * One match line; every stat field is a String, so parse each before summing.
         */
        public static class CompetitionListBean {
            private String begin_time;
            private String z_team_name;
            private String k_team_name;
            /**
             * Points scored, kept as text, next to separate three-pointer and penalty fields.
             */
            private String total_score;
            private String three_score;
            private String penalty;
            private String rebounds;
            private String assists;
            private String steals;
            private String blocks;
            /**
             * The miss and divider fields are Strings like the rest; parse them before use.
             */
            private String miss;
            private String divider;
            /**
             * The foul count for the match, also kept as text.
             */
            private String break_rule;

            public String getBegin_time() {
                return begin_time;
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
