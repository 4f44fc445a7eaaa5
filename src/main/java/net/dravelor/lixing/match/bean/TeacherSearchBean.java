/*
 * Holds the reply listing the teachers of a school: an error code, a message, and a DataBean whose
 * list has one entry per teacher, with an id, a name and an avatar. Every field of each entry has
 * both a getter and a setter, so an entry can be filled or changed one field at a time. getList
 * returns the stored list as is.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Teachers of a school.
 */
public class TeacherSearchBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * teacher_id is a long, not an int, so keep it in a long: casting it to int would drop
             * the high bits of large ids.
             */
            private long teacher_id;
            private String teacher_name;
            private String avatar;

            public long getTeacher_id() {
                return teacher_id;
            }

            public void setTeacher_id(long teacher_id) {
                this.teacher_id = teacher_id;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public void setTeacher_name(String teacher_name) {
                this.teacher_name = teacher_name;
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
