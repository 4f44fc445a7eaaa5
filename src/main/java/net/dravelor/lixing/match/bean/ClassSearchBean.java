/*
 * Holds a school's classes for the course form: an error code and message, then a DataBean whose
 * list gives each class's long id, its name and an int type.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Classes of a school, for the course form.
 */
public class ClassSearchBean {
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
         * Null until set; an empty list means the school has no classes to pick.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * A long, unlike the int ids elsewhere, so values above 2147483647 still fit.
             */
            private long class_id;
            private String class_name;
            /**
             * An int category for the class; it reads 0 if never set.
             */
            private int type;

            public long getClass_id() {
                return class_id;
            }

            public void setClass_id(long class_id) {
                this.class_id = class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
