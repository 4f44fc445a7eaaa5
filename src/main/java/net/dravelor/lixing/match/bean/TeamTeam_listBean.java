/*
 * Holds two lists in one DataBean: current, of CurrentBean rows, and list, of ListBean rows. The
 * two row types carry the same player fields, but CurrentBean keeps id as an int and has no check
 * flag, while ListBean keeps id as a String and adds a check flag callers can set. Only list can
 * be replaced through a setter; current is read-only here.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's current manager and the players who may become one.
 */
public class TeamTeam_listBean {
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
         * Declared as a list, so a reader wanting a single entry has to take an index and handle
         * an empty or null list.
         */
        private List<CurrentBean> current;
        private List<ListBean> list;

        public List<CurrentBean> getCurrent() {
            return current;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class CurrentBean {
            /**
             * An int, unlike ListBean.id below, so comparing a current row with a list row needs a
             * conversion on one side.
             */
            private int id;
            private String nickname;
            private String avatar;
            private String team_age;
            private String game_num;
            private String total_point;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getTeam_age() {
                return team_age;
            }

            public String getGame_num() {
                return game_num;
            }

            public String getTotal_point() {
                return total_point;
            }
        }

        public static class ListBean {
            /**
             * A String, so equality with CurrentBean's int id must convert first; for example "12"
             * matches 12 only after Integer.parseInt("12").
             */
            private String id;
            private String nickname;
            private String avatar;
            private String team_age;
            private String game_num;
            private String total_point;
            /**
             * False on each new row, since a boolean field defaults to false; setCheck changes
             * only that one row, so keeping a single row checked is up to the caller.
             */
            private boolean check;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getTeam_age() {
                return team_age;
            }

            public String getGame_num() {
                return game_num;
            }

            public String getTotal_point() {
                return total_point;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
