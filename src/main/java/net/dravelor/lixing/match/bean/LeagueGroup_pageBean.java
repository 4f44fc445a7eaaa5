/*
 * Lists teams for a group picker under the shared reply envelope. getData().getList() yields rows
 * that pair the reply's status with a local check flag.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Teams to place in a group; status 1 when the team is already in it.
 */
public class LeagueGroup_pageBean {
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

    /**
     * Wrapper around the row list; getList returns null until set.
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
             * The team id is a String here, while several sibling beans keep ids as int.
             */
            private String id;
            private String name;
            /**
             * The reply's status is kept apart from check below, so a screen can tell a team
             * already placed from one the user ticks now.
             */
            private int status;
            /**
             * check defaults to false and is changed through setCheck. It holds selection state on
             * the row object itself, so it lives as long as that row.
             */
            private boolean check;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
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
