/*
 * Holds the final score of a finished match: an error code and message, then a DataBean with one
 * TeamInfoBean per team, giving its name, picture and score.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Final score of a finished match, one entry per team.
 */
public class CompetitionEndBean {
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
         * One entry per team; the list order is the order in which it was filled.
         */
        private List<TeamInfoBean> team_info;

        public List<TeamInfoBean> getTeam_info() {
            return team_info;
        }

        public static class TeamInfoBean {
            private String name;
            private String img;
            /**
             * An int, unlike the String stats elsewhere, so two scores compare directly.
             */
            private int score;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
