/*
 * Holds an invitation's details under the shared error code and message. The record keeps a String
 * id, names, an image, a start time and three int kinds. Setters exist for id, name, start time
 * and type. l_type and c_status can only be read.
 */
package net.dravelor.lixing.match.bean;

/**
 * Details of a league invitation message.
 */
public class LeaguePageBean {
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
     * Returns null until set, so readers check it before reaching any field.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String img;
        private String team_name;
        /**
         * The start time is text, so formatting it as a date takes a parse first.
         */
        private String start_time;
        /**
         * type, l_type and c_status are ints defaulting to 0; this class attaches no meaning to
         * their values.
         */
        private int type;
        private int l_type;
        private int c_status;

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

        public String getTeam_name() {
            return team_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getL_type() {
            return l_type;
        }

        public int getC_status() {
            return c_status;
        }
    }
}
