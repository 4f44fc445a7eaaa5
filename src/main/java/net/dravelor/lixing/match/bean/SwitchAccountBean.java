/*
 * Holds the reply naming the two accounts a user can switch between: an error code, a message, and
 * a DataBean with one parent entry and one child entry. The parent entry has a nickname and an
 * avatar. The child entry adds a phone and a login_credential string. DataBean has getters only,
 * so both entries are read as filled, and either is null if missing.
 */
package net.dravelor.lixing.match.bean;

/**
 * The parent and child accounts to switch between.
 */
public class SwitchAccountBean {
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
         * These are single objects, not lists, so the reply describes at most one parent and one
         * child.
         */
        private ParentInfoBean parent_info;
        private ChildInfoBean child_info;

        public ParentInfoBean getParent_info() {
            return parent_info;
        }

        public ChildInfoBean getChild_info() {
            return child_info;
        }

        public static class ParentInfoBean {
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

        /**
         * nickname, avatar and phone can be set, but login_credential has only a getter, so it
         * can't be changed through this class.
         */
        public static class ChildInfoBean {
            private String nickname;
            private String avatar;
            private String phone;
            // the child's user id
            private String login_credential;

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

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            /**
             * Returned as the raw string. It is text even though it holds an id, so compare it
             * with equals.
             */
            public String getLogin_credential() {
                return login_credential;
            }
        }
    }
}
