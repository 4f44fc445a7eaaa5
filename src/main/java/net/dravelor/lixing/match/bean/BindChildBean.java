/*
 * Holds the answer to a bind request: an error code and message, and a nested DataBean with the
 * nickname and avatar of the child account that was found.
 */
package net.dravelor.lixing.match.bean;

/**
 * The child account found for a bind request.
 */
public class BindChildBean {
    private int error;
    private String message;
    /**
     * Stays null until set, so getData() can return null; read the child's fields only when it is
     * non-null.
     */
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
        private String nickname;
        private String avatar;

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
    }
}
