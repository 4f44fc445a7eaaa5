/*
 * Holds the reply to a search for students by member number: an error code, a message, and a list
 * of matches. Each match carries display text for the student, their class and institution, the
 * member number as text, and a bind flag. getData returns the stored list as is, with no copy.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Students found by member number.
 */
public class SearchChildBean {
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
        private String student_name;
        private String avatar;
        /**
         * member_sn is a String, so leading zeros and letters are kept, and it must be compared as
         * a string.
         */
        private String member_sn;
        private String class_name;
        private String organization_name;
        // 0 not bound yet
        private int is_bind;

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

        public String getMember_sn() {
            return member_sn;
        }

        public void setMember_sn(String member_sn) {
            this.member_sn = member_sn;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getOrganization_name() {
            return organization_name;
        }

        public void setOrganization_name(String organization_name) {
            this.organization_name = organization_name;
        }

        /**
         * Only a getter. The comment above gives a meaning to 0 alone, so test is_bind == 0 for
         * "not bound" rather than assuming what other values mean.
         */
        public int getIs_bind() {
            return is_bind;
        }
    }
}
