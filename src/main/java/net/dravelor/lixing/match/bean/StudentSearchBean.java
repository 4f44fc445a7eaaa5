/*
 * Holds the reply listing students grouped by class for picking: an error code, a message, and a
 * DataBean whose list has one entry per class name, each with its own student list. Each student
 * has a text id, a name, an avatar and a check flag that starts false and is set through setCheck.
 * The nested lists can therefore hold the current picks. Gathering the picked students means
 * walking each class entry and then each student in it.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Students grouped by class, to pick from.
 */
public class StudentSearchBean {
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
            private String class_name;
            private List<StudentBean> student;

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            /**
             * Only a getter. It returns the stored list, so flags set on its students stay visible
             * through this class entry.
             */
            public List<StudentBean> getStudent() {
                return student;
            }

            public static class StudentBean {
                /**
                 * id is text, so compare it with equals rather than ==.
                 */
                private String id;
                private String student_name;
                private String avatar;
                /**
                 * Stays false until setCheck(true). Each entry has its own flag, so the same id
                 * listed under two classes carries two separate flags.
                 */
                private boolean check;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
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
