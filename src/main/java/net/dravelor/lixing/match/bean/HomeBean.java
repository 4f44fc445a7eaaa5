/*
 * Wraps an int error, a message and a DataBean that pairs one InfoBean of a user's profile totals
 * with a list of ListBean match entries. The totals and scores are Strings, so any arithmetic or
 * comparison needs parsing first. Apart from nickname and avatar, InfoBean fields have getters
 * only, so once filled they can be changed only through reflection.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Home page: the user's career totals and the latest match videos.
 */
public class HomeBean {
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
         * Null until set, and with no setter it can be filled from outside only through
         * reflection; check for null before reading the totals.
         */
        private InfoBean info;
        /**
         * Returned as the same reference and null until set.
         */
        private List<ListBean> list;

        public InfoBean getInfo() {
            return info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class InfoBean {
            private String nickname;
            private String avatar;
            /**
             * The totals from total_point to fans are Strings, so parse them before arithmetic:
             * Integer.parseInt("12") gives 12, while a null or non-numeric value throws
             * NumberFormatException.
             */
            private String total_point;
            private String game_num;
            private String rebounds;
            private String assists;
            private String steals;
            private String blocks;
            private String three_score;
            private String dunk;
            private String fans;
            // 1 when the user is in a team
            private int is_have_team;
            /**
             * team_id reads 0 and team_name reads null when never set; both have getters only.
             */
            private int team_id;
            private String team_name;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getTotal_point() {
                return total_point;
            }

            public String getGame_num() {
                return game_num;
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

            public String getThree_score() {
                return three_score;
            }

            public String getDunk() {
                return dunk;
            }

            public String getFans() {
                return fans;
            }

            public int getIs_have_team() {
                return is_have_team;
            }

            public int getTeam_id() {
                return team_id;
            }

            public String getTeam_name() {
                return team_name;
            }
        }

        public static class ListBean {
            private String name;
            private String begin_time;
            private String z_team_name;
            private String k_team_name;
            /**
             * Scores are Strings, and as text "10" sorts before "9" because '1' comes before '9',
             * so parse both before deciding which side is ahead.
             */
            private String z_score;
            private String k_score;
            /**
             * coverUrl and playUrl have getters only, so they can be set from outside only through
             * reflection.
             */
            private String coverUrl;
            private String playUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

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

            public String getZ_score() {
                return z_score;
            }

            public String getK_score() {
                return k_score;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
