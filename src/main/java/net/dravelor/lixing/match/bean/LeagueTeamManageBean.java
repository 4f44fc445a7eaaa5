/*
 * Lists league teams for picking, through getData().getList(). Each row pairs reply fields with a
 * local check flag, and every row field except the image has a setter.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Teams of a league, to pick from.
 */
public class LeagueTeamManageBean {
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
     * Returns null until set, and the inner list can be null too.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
             * The team id is an int here, while LeagueGroup_pageBean keeps team ids as Strings, so
             * matching rows across them needs a conversion.
             */
            private int id;
            private String name;
            private String img;
            /**
             * count is a String, so numeric use needs a parse.
             */
            private String count;
            /**
             * check defaults to false and is changed through setCheck. It is selection state held
             * on the row object, not a value taken from the reply's other fields.
             */
            private boolean check;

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

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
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
