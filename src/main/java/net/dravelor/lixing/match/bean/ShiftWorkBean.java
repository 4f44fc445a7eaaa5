/*
 * Holds the reply listing classes a student can move into: an error code, a message, and a
 * DataBean whose list has one entry per class, each with its own list of courses. Each course has
 * a check flag, false by default and settable through setCheck, so the nested lists can also
 * record which courses are picked. The flags live on each course object, so finding every picked
 * course means walking each class and then each course in it.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Classes and their courses, to move a student into.
 */
public class ShiftWorkBean {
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
             * class_id and course_id are separate numbers, and nothing here stops the same course
             * id from appearing under two classes.
             */
            private int class_id;
            private String class_name;
            private List<CourseBean> course;

            public int getClass_id() {
                return class_id;
            }

            public void setClass_id(int class_id) {
                this.class_id = class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            /**
             * Only a getter. It returns the stored list, so flags set on its courses are seen by
             * anyone holding this class entry.
             */
            public List<CourseBean> getCourse() {
                return course;
            }

            public static class CourseBean {
                private int course_id;
                private String name;
                /**
                 * Stays false until setCheck(true) is called.
                 */
                private boolean check;

                public int getCourse_id() {
                    return course_id;
                }

                public void setCourse_id(int course_id) {
                    this.course_id = course_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
