/*
 * Holds the reply listing an institution's schools: an error code, a message, and a DataBean
 * wrapping one list of schools, each with an id, a name and an address. The extra layer means a
 * caller reads getData().getSchool_list(), and either step yields null if that field was never
 * filled.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Schools of the institution.
 */
public class SchoolSearchBean {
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
        private List<SchoolListBean> school_list;

        public List<SchoolListBean> getSchool_list() {
            return school_list;
        }

        public static class SchoolListBean {
            /**
             * school_id is numeric while name and address are text. The address has only a getter.
             */
            private int school_id;
            private String school_name;
            private String school_address;

            public int getSchool_id() {
                return school_id;
            }

            public void setSchool_id(int school_id) {
                this.school_id = school_id;
            }

            public String getSchool_name() {
                return school_name;
            }

            public void setSchool_name(String school_name) {
                this.school_name = school_name;
            }

            public String getSchool_address() {
                return school_address;
            }
        }
    }
}
