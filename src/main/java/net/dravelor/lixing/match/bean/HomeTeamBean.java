/*
 * Wraps an int error, a message and one DataBean for a team: id, name, image, address, match
 * counts, fans and two int flags. Counts are Strings and flags are ints, so an absent flag reads
 * 0, the same as an explicit 0.
 */
package net.dravelor.lixing.match.bean;

/**
 * A team's home page.
 */
public class HomeTeamBean {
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
        private int id;
        private String name;
        private String img;
        // "province,city"
        private String address;
        /**
         * rounds, wins and fails are Strings; for a win rate, parse them first. For example, wins
         * "3" over rounds "4" gives 0.75 when divided as doubles, and rounds "0" has to be guarded
         * against before dividing.
         */
        private String rounds;
        private String wins;
        private String fails;
        private String fans;
        /**
         * Getter only; reads 0 when never set.
         */
        private int is_follow;
        // 1 when the user may manage the team
        private int is_auth;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRounds() {
            return rounds;
        }

        public String getWins() {
            return wins;
        }

        public String getFails() {
            return fails;
        }

        public String getFans() {
            return fans;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_auth() {
            return is_auth;
        }
    }
}
