/*
 * Lists managers through one extra level: getData().getList() holds the rows. Each row has an int
 * id, a nickname and an avatar, all settable, plus an auth_name that can only be read.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Managers of a league or team.
 */
public class LeagueMangerListBean {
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
     * Returns null until set, and the inner list can be null as well, so check both before use.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper whose single field is the row list.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * The manager id is an int; it defaults to 0 when not filled.
             */
            private int id;
            private String nickname;
            private String avatar;
            private String auth_name;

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

            /**
             * auth_name has no setter; it keeps whatever value it was filled with.
             */
            public String getAuth_name() {
                return auth_name;
            }
        }
    }
}
