/*
 * Pairs a team's header with its player rows under the shared error code and message. getData()
 * holds team_info, read-only, and a settable list. The team header has a settable name and a
 * read-only image. Player rows have settable nickname and avatar and read-only game count and
 * points.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's players and totals within a league.
 */
public class LeagueTeamDetailsBean {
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

    /**
     * Returns null until set; both team_info and list inside can be null too.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private TeamInfoBean team_info;
        private List<ListBean> list;

        /**
         * team_info has no setter, so it keeps whatever value it was filled with.
         */
        public TeamInfoBean getTeam_info() {
            return team_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The team header: name and image only.
         */
        public static class TeamInfoBean {
            private String name;
            private String img;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * One player row; its counts are Strings.
         */
        public static class ListBean {
            private String nickname;
            private String avatar;
            /**
             * game_num and total_point are Strings, so totals or sorting need a parse, which fails
             * on null or non-digits.
             */
            private String game_num;
            private String total_point;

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

            public String getGame_num() {
                return game_num;
            }

            public String getTotal_point() {
                return total_point;
            }
        }
    }
}
