/*
 * Holds the list of children bound to the parent account: an error code and message, and one entry
 * per child with its numeric id, student name and avatar.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Children bound to the parent account.
 */
public class BindListBean {
    private int error;
    private String message;
    /**
     * Null until set; an empty list means no child is bound.
     */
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
         * The child's numeric id; it has a getter but no setter, and reads 0 if never filled.
         */
        private int child_id;
        private String student_name;
        private String avatar;

        public int getChild_id() {
            return child_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
