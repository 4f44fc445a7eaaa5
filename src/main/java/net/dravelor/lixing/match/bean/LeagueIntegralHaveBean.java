/*
 * Wraps a list of standing rows under the shared error code and message. Each row holds a team id,
 * name, image, group name and four int totals. Apart from name, all row fields are read-only here.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * League standings (league/integral), best first; in a league with areas each team names
 * its group.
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

    /**
     * Returns null until set; the list order is kept as received, and nothing here sorts it.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One team's line: matches played, won, lost and points.
     */
    public static class DataBean {
        /**
         * team_id is a String, not an int.
         */
        private String team_id;
        private String name;
        private String img;
        private String group_name;
        /**
         * rounds, wins, fails and integral are stored as given and default to 0. No relation among
         * them is computed or checked here.
         */
        private int rounds;
        private int wins;
        private int fails;
        private int integral;

        public String getTeam_id() {
            return team_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getRounds() {
            return rounds;
        }

        public int getWins() {
            return wins;
        }

        public int getFails() {
            return fails;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
