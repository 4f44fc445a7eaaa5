/*
 * Holds the reply for the user's training role: an error code, a message, and a DataBean with the
 * role id, an expiry time and a bind count. DataBean has getters only.
 */
package net.dravelor.lixing.match.bean;

/**
 * The user's training role: 1 institution, 2 teacher, 3 parent.
 */
public class RoleIndexBean {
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
         * Reads 0 if never filled, which matches none of the role codes listed above.
         */
        private int role_id;
        // seconds
        private int expire_time;
        private int bind_num;

        public int getRole_id() {
            return role_id;
        }

        /**
         * Returns the raw int. To build milliseconds for a Date, multiply by 1000L rather than
         * 1000, since an int times 1000 overflows for current times.
         */
        public int getExpire_time() {
            return expire_time;
        }

        public int getBind_num() {
            return bind_num;
        }
    }
}
