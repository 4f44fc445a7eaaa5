/*
 * Nests the group rows one level deeper than the area list does. getData returns an object whose
 * getList holds the rows, so readers go through getData().getList() and must check both for null.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Groups of a league area.
 */
public class LeagueGroup_listBean {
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
     * Wrapper with a single list field; it adds a level to the shape but carries no other data.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One group row: an int id, a name, a String num and an int type. All but the name have
         * setters.
         */
        public static class ListBean {
            private int id;
            private String group_name;
            private String num;
            private int type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGroup_name() {
                return group_name;
            }

            /**
             * num is a String, not an int, so a count like "4" needs parsing before use as a
             * number.
             */
            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
