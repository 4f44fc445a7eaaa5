/*
 * Holds the reply for the user's profile: an error code, a message, and a nested DataBean with the
 * profile fields. Neither class has logic: each getter returns the field as stored and each setter
 * replaces it, so nothing is checked, converted or defaulted here. A reader takes the envelope
 * first, then getData() for the profile, which is null if never set.
 */
package net.dravelor.lixing.match.bean;

/**
 * The user's profile.
 */
public class MyInfoBean {
    /**
     * Stays 0 until set, and this class gives no value of it a meaning.
     */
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

    /**
     * Profile fields. The int ones read 0 when never filled, which is outside the listed sex codes
     * and the 1-5 position range.
     */
    public static class DataBean {
        private String nickname;
        private String avatar;
        private String phone;
        // 1 male, 2 female
        private int sex;
        // seconds
        private String birth_time;
        private int number;
        private int height;
        private int weight;
        // 1-5
        private int position;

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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Only a getter, and birth_time is kept as text, so a caller must parse it before doing
         * arithmetic on the seconds.
         */
        public String getBirth_time() {
            return birth_time;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Like birth_time, weight has a getter but no setter here.
         */
        public int getWeight() {
            return weight;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
