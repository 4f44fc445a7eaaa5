/*
 * Holds a reply whose data part carries two counts and two lists, one of team entries and one of
 * league entries. The counts are separate ints and are not derived from the list sizes, so
 * team_count can read 5 while team_list holds 3 entries, and nothing here reconciles them. Both
 * lists lack setters and read null until filled.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Teams and leagues the user manages.
 */
public class MatchServeBean {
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
        private int team_count;
        private int league_count;
        private List<TeamListBean> team_list;
        private List<LeagueListBean> league_list;

        /**
         * The explicit empty constructor keeps a no-argument way to build DataBean; it does
         * nothing beyond the field defaults of 0 and null.
         */
        public DataBean() {
        }

        public int getTeam_count() {
            return team_count;
        }

        public void setTeam_count(int team_count) {
            this.team_count = team_count;
        }

        public int getLeague_count() {
            return league_count;
        }

        public void setLeague_count(int league_count) {
            this.league_count = league_count;
        }

        public List<TeamListBean> getTeam_list() {
            return team_list;
        }

        public List<LeagueListBean> getLeague_list() {
            return league_list;
        }

        public static class TeamListBean {
            private int id;
            private String name;
            private String img;
            // "province,city"
            private String address;
            /**
             * counts is text, not an int like id, so a caller that wants a number must parse it.
             */
            private String counts;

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

            /**
             * Splitting on the comma gives the two parts noted on the field: "A,B".split(",")
             * yields ["A", "B"]. A value with no comma yields a single element, so code that reads
             * index 1 must check the length first.
             */
            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCounts() {
                return counts;
            }
        }

        public static class LeagueListBean {
            private int id;
            private String name;
            private String img;
            /**
             * fans, match_count and team_counts are all Strings without setters, unlike the int
             * counts on DataBean.
             */
            private String fans;
            private String match_count;
            private String team_counts;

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

            public String getFans() {
                return fans;
            }

            public String getMatch_count() {
                return match_count;
            }

            public String getTeam_counts() {
                return team_counts;
            }
        }
    }
}
