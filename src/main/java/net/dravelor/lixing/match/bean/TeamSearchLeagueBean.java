/*
 * Nests a list of InfoBean league rows inside a DataBean, beside an int error and a message.
 * DataBean exposes info only through a getter, so the list itself cannot be replaced through this
 * class. Each row holds id, name, img, address and the start and end times as Strings, plus an int
 * status.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Leagues a team can sign up for.
 */
public class TeamSearchLeagueBean {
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
         * Null until filled; since there is no setter, a DataBean made with new returns null from
         * getInfo().
         */
        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * The id is a String here, while UserLeagueListBean rows use an int id, so matching
             * the two needs a conversion.
             */
            private String id;
            private String name;
            private String img;
            private String address;
            /**
             * start_time and end_time are plain text, so ordering them as dates only works after
             * parsing.
             */
            private String start_time;
            private String end_time;
            /**
             * Defaults to 0 when never set; what each status value means is decided by the code
             * that reads it.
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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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
