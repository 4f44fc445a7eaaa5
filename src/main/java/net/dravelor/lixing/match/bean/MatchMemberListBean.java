/*
 * Holds a reply whose data part carries a nickname, an int color and a list of entries, each with
 * id, nickname, avatar, number, is_arrive, is_first and a local upData flag. The received fields
 * and upData live on the same object, so the flag travels with the entry wherever the list goes.
 * It stays false until setUpData is called.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's players in a match, with jersey number, arrival and starter flags.
 */
public class MatchMemberListBean {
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
        // the team's coach
        private String nickname;
        /**
         * color is kept as a plain int, and nothing here checks its range or meaning.
         */
        private int color;
        private List<ListBean> list;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private String nickname;
            private String avatar;
            /**
             * number has a setter while is_arrive and is_first do not, so on an entry only the
             * number can be changed through methods.
             */
            private int number;
            // 1 arrived
            private int is_arrive;
            // 1 starter
            private int is_first;
            // set on the client when the number was edited
            private boolean upData;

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

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            /**
             * Both flags are ints, not booleans; test them against 1, the only value noted on the
             * fields, rather than treating any nonzero value as set.
             */
            public int getIs_arrive() {
                return is_arrive;
            }

            public int getIs_first() {
                return is_first;
            }

            public boolean isUpData() {
                return upData;
            }

            /**
             * setNumber does not call this, so code that changes a number has to set the flag
             * itself, or the change stays unmarked.
             */
            public void setUpData(boolean upData) {
                this.upData = upData;
            }
        }
    }
}
