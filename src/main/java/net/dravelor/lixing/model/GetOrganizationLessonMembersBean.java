/*
 * Holds one response: an error code, a message, and a list of classes, each with its name and its
 * students' id, name and avatar. Getters and setters read and write the fields as they are, and
 * nothing is checked or derived.
 */
package net.dravelor.lixing.model;

import java.util.List;

/**
 * Students of a lesson, grouped by class.
 */
public class GetOrganizationLessonMembersBean {
    private int error;
    private String message;
    /**
     * May be null when the response has no list; getData hands back this same list, not a copy.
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

    /**
     * One class: its name and its students, in list order.
     */
    public static class DataBean {
        private String class_name;
        private List<MembersBean> members;

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * One student; the id is kept as a String, so ids compare as text, not as numbers.
         */
        public static class MembersBean {
            private String student_id;
            private String student_name;
            private String avatar;

            public String getStudent_id() {
                return student_id;
            }

            public void setStudent_id(String student_id) {
                this.student_id = student_id;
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
}
