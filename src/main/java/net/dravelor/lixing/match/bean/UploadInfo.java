/*
 * Holds the upload reply: an int error, a message and a DataBean whose only field is the save_path
 * string, which has both a getter and a setter.
 */
package net.dravelor.lixing.match.bean;

/**
 * Where an uploaded file was saved.
 */
public class UploadInfo {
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
         * Null until set, so read getData() and then getSave_path() with a null check at each
         * step.
         */
        private String save_path;

        public String getSave_path() {
            return save_path;
        }

        public void setSave_path(String save_path) {
            this.save_path = save_path;
        }
    }
}
