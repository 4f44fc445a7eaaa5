package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Standings of a league with areas (league/integral, league_area 1): one table per group.
 */
public class LeagueIntegralHaveBean {
    private int error;
    private String message;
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

    public static class DataBean {
        private String group_name;
        private List<ListBean> list;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One team's line in a table.
         */
        public static class ListBean {
            private String team_name;
            private String team_log;
            private int win;
            private int fail;
            private int integral;

            public String getTeam_name() {
                return team_name;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public String getTeam_log() {
                return team_log;
            }

            public void setTeam_log(String team_log) {
                this.team_log = team_log;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }

            public int getFail() {
                return fail;
            }

            public void setFail(int fail) {
                this.fail = fail;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }
        }
    }
}
