/*
 * Holds the reply with one student's details: an error code, a message, and a DataBean with
 * identity, contact, school placement, member number, course counts and a list of course names.
 * Every DataBean field has a getter and a setter that store the value as given, so nothing is
 * validated or kept in step here. For example, remain_course_count is not compared with
 * total_course_count. course_list entries carry only a course name.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A student's details; DataBean has the fields of bean.StuDetailBean.
 */
public class StudentDetailBean {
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
         * student_id and member_id are separate numbers, while member_sn is the member number as
         * text.
         */
        private int student_id;
        private String student_name;
        // 1 boy
        private int sex;
        /**
         * Text, kept as given with no parsing or format check.
         */
        private String birth_date;
        private String address;
        private String phone;
        private String avatar;
        private int member_id;
        private String class_name;
        private String school_name;
        private String teacher_name;
        private String member_sn;
        /**
         * Two independent ints: setting one does not change the other, so a caller who updates
         * either must set both to keep them consistent.
         */
        private int total_course_count;
        private int remain_course_count;
        /**
         * Null if never filled, so check it before iterating.
         */
        private List<CourseListBean> course_list;

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        /**
         * Returns the raw code. Only 1 has a stated meaning, and a never-filled field reads 0.
         */
        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getMember_sn() {
            return member_sn;
        }

        public void setMember_sn(String member_sn) {
            this.member_sn = member_sn;
        }

        public int getTotal_course_count() {
            return total_course_count;
        }

        public void setTotal_course_count(int total_course_count) {
            this.total_course_count = total_course_count;
        }

        public int getRemain_course_count() {
            return remain_course_count;
        }

        public void setRemain_course_count(int remain_course_count) {
            this.remain_course_count = remain_course_count;
        }

        public List<CourseListBean> getCourse_list() {
            return course_list;
        }

        /**
         * Stores the given list itself, so later changes to that list show through getCourse_list.
         */
        public void setCourse_list(List<CourseListBean> course_list) {
            this.course_list = course_list;
        }

        /**
         * One entry per course, holding only its name.
         */
        public static class CourseListBean {
            private String course_name;

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }
        }
    }
}
