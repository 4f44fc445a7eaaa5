/*
 * Holds a response of an int error, a message and a single DataBean with a team's name, image,
 * intro, area and area_id, all stored as text. Only name can be changed through this class; the
 * other four have getters alone.
 */
package net.dravelor.lixing.match.bean;

/**
 * A team's editable details.
 */
public class TeamDetailsBean {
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
        private String name;
        private String img;
        private String intro;
        private String area;
        /**
         * Held as a String even though it names an id, so comparing it with int ids elsewhere
         * needs a conversion first.
         */
        private String area_id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public String getIntro() {
            return intro;
        }

        public String getArea() {
            return area;
        }

        public String getArea_id() {
            return area_id;
        }
    }
}
