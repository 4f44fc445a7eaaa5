/*
 * Holds the login answer: an error code, a message, and a DataBean with the account's id, phone,
 * nickname, avatar and two int flags. The answer object wraps the account, so code must go through
 * getData() to reach any account value.
 */
package net.dravelor.lixing.ui.bean;

/**
 * Login answer: the account, whose id is the userId of later calls.
 */
public class LoginBean {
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
         * A String, not an int, so a userId taken from here is passed on as text.
         */
        private String id;
        private String phone;
        private String nickname;
        private String avatar;
        // read back with SPUtils.getInt("isBackReg")
        private int is_backreg;
        // read back with SPUtils.getInt("userType")
        private int type;

        /**
         * Returns the id as stored; no check here that it is set, so on an empty answer it is
         * null.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIs_backreg() {
            return is_backreg;
        }

        public void setIs_backreg(int is_backreg) {
            this.is_backreg = is_backreg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
