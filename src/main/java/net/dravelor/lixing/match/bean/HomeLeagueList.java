/*
 * Holds an int error, a message and league_list, a list of groups; each LeagueListBean has an int
 * type, a type name and its own list of leagues with id, name, image, start and end times and an
 * int status. One league is found by a group index followed by an index into that group's list.
 * Unlike the other wrappers, the list sits directly on the outer class rather than inside a data
 * field.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Leagues grouped by type, for the expandable league list.
 */
public class HomeLeagueList {
    private int error;
    private String message;
    /**
     * Null until set, and with no setter it can be filled from outside this class only through
     * reflection.
     */
    private List<LeagueListBean> league_list;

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

    public List<LeagueListBean> getLeague_list() {
        return league_list;
    }

    public static class LeagueListBean {
        private int type;
        /**
         * Getter only, so it stays null unless filled through reflection.
         */
        private String type_name;
        private List<ListBean> list;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getType_name() {
            return type_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            private String name;
            private String img;
            /**
             * start_time and end_time are unparsed Strings; their text order matches time order
             * only if every value uses the same fixed-width format.
             */
            private String start_time;
            private String end_time;
            /**
             * Reads 0 when never set, and no code here names its values.
             */
            private int status;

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

            public String getImg() {
                return img;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
