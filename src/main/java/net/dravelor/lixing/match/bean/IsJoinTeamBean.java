/*
 * Wraps an int error, a message and one DataBean holding a player's nickname, avatar, sex, birth
 * time, phone, height and weight plus an int c_status. Every profile value is a String, including
 * height and weight, so numeric use needs parsing. c_status has only a getter and reads 0 when
 * never set, which is neither 1 nor 2.
 */
package net.dravelor.lixing.match.bean;

/**
 * A player's request to join a team, with the player's profile.
 */
public class IsJoinTeamBean {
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
        private String nickname;
        private String avatar;
        private String sex;
        /**
         * Getter only, and an unparsed String, so any date handling is left to the caller.
         */
        private String birth_time;
        private String phone;
        /**
         * Height has a setter but weight, stored as a String too, has only a getter.
         */
        private String height;
        private String weight;
        // 1 agreed, 2 refused, otherwise pending
        private int c_status;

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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirth_time() {
            return birth_time;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public int getC_status() {
            return c_status;
        }
    }
}
