/*
 * Holds the reply listing a team's players for a league sign-up: an error code, a message, and a
 * DataBean with the required player count and the player list. Each player also has a boolean
 * check that starts false and can be flipped through setCheck. The list can therefore hold which
 * players are picked as well as who they are.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Team players to sign up for a league, with the required number of players.
 */
public class SelectMemberBean {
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
        // "min,max" or one number
        private String people_num;
        private List<ListBean> list;

        /**
         * Returned raw, so a caller must split on the comma: for example "5,8" gives 5 and 8,
         * while "7" has no comma and gives one number.
         */
        public String getPeople_num() {
            return people_num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * id is text here, so compare it with equals rather than ==.
             */
            private String id;
            private String nickname;
            private String avatar;
            private int number;
            /**
             * Defaults to false, and nothing in this class resets it, so a reused list keeps its
             * earlier picks.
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

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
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
