/*
 * Wraps an int error, a message and one DataBean with a city, an area and an area id, all kept as
 * Strings with no checks.
 */
package net.dravelor.lixing.match.bean;

/**
 * The area a location falls in.
 */
public class GetAddressBean {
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
        private String city;
        private String area;
        /**
         * area_id is a String with only a getter, so outside this class it can be set only through
         * reflection, and it stays null until then; area likewise has no setter.
         */
        private String area_id;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
