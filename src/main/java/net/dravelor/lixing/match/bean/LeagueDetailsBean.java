/*
 * Carries one league's details under the shared error code and message. The nested record keeps
 * text fields, start and end times as Strings, and two int kinds. Setters exist for name, address,
 * the two times and type. The image fields, area id, sponsor and l_type can only be read.
 */
package net.dravelor.lixing.match.bean;

/**
 * A league's editable details.
 */
public class LeagueDetailsBean {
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
     * Returns null until a record is set; readers of any field below must check it first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String img;
        private String back_img;
        private String address;
        /**
         * The area id is a String here, not an int, so comparing it with a numeric id needs a
         * parse or a string compare.
         */
        private String area_id;
        private String sponsor;
        // seconds
        private String start_time;
        // seconds
        private String end_time;
        private int type;
        private int l_type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public String getBack_img() {
            return back_img;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getSponsor() {
            return sponsor;
        }

        /**
         * The value is text, so arithmetic needs a parse first, and a null or non-numeric value
         * fails that parse.
         */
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

        /**
         * type and l_type are separate ints with 0 as their default; this class gives neither a
         * fixed meaning.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * l_type has a getter but no setter, unlike type above it.
         */
        public int getL_type() {
            return l_type;
        }
    }
}
