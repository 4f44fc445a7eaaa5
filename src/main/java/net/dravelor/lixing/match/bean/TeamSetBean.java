/*
 * Carries one DataBean of five String settings, team_name, leader, manager_name, train and counts,
 * beside an int error and a message. Only train has a setter, so it is the single setting a caller
 * can change in place.
 */
package net.dravelor.lixing.match.bean;

/**
 * A team's settings page.
 */
public class TeamSetBean {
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
        private String team_name;
        private String leader;
        private String manager_name;
        private String train;
        /**
         * A count held as a String, so treat it as text or parse it before doing arithmetic.
         */
        private String counts;

        public String getTeam_name() {
            return team_name;
        }

        public String getLeader() {
            return leader;
        }

        public String getManager_name() {
            return manager_name;
        }

        public String getTrain() {
            return train;
        }

        public void setTrain(String train) {
            this.train = train;
        }

        public String getCounts() {
            return counts;
        }
    }
}
