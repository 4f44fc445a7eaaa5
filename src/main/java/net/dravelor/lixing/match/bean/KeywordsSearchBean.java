/*
 * Wraps an int error, a message and a flat list of hits, each with a String id, a name, an image
 * string and an int type. Teams and leagues share this one shape, so the type value is the only
 * thing that tells them apart.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Search hits: teams (type 2) and leagues.
 */
public class KeywordsSearchBean {
    private int error;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is a String, while other beans such as JoinTeamBean hold int ids, so passing it
         * on may need a conversion.
         */
        private String id;
        private String name;
        private String img;
        /**
         * Reads 0 when never set, so callers should compare against the exact values they expect.
         */
        private int type;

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
            // Getter only, so the image string stays null unless filled through reflection.
            return img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
