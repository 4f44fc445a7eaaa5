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
        private List<MatchDataBean> match_data;
        private List<MatchListBean> match_list;

        public List<MatchDataBean> getMatch_data() {
            return match_data;
        }

        public void setMatch_data(List<MatchDataBean> match_data) {
            this.match_data = match_data;
        }

        public List<MatchListBean> getMatch_list() {
            return match_list;
        }

        public void setMatch_list(List<MatchListBean> match_list) {
            this.match_list = match_list;
        }

        public static class MatchDataBean {
            private String name;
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

            public void setVal(String val) {
                this.val = val;
            }
        }

        public static class MatchListBean {
            private String begin_time;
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

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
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

            public String getTotal_score() {
                return total_score;
            }

            public void setTotal_score(String total_score) {
                this.total_score = total_score;
            }

            public String getThree_score() {
                return three_score;
            }

            public void setThree_score(String three_score) {
                this.three_score = three_score;
            }

            public String getPenalty() {
                return penalty;
            }

            public void setPenalty(String penalty) {
                this.penalty = penalty;
            }

            public String getRebounds() {
                return rebounds;
            }

            public void setRebounds(String rebounds) {
                this.rebounds = rebounds;
            }

            public String getAssists() {
                return assists;
            }

            public void setAssists(String assists) {
                this.assists = assists;
            }

            public String getSteals() {
                return steals;
            }

            public void setSteals(String steals) {
                this.steals = steals;
            }

            public String getBlocks() {
                return blocks;
            }

            public void setBlocks(String blocks) {
                this.blocks = blocks;
            }

            public String getMiss() {
                return miss;
            }

            public void setMiss(String miss) {
                this.miss = miss;
            }

            public String getDivider() {
                return divider;
            }

            public void setDivider(String divider) {
                this.divider = divider;
            }

            public String getBreak_rule() {
                return break_rule;
            }

            public void setBreak_rule(String break_rule) {
                this.break_rule = break_rule;
            }
        }
    }
}
