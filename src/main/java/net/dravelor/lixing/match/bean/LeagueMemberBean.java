/*
 * Wraps a list of player ranking rows under the shared error code and message. Each row keeps
 * every value as a String, including the average and total.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * League player rankings for one statistic (league/league_member), as TeamMemberBean for a team.
 */
public class LeagueMemberBean {
    private int error;
    private String message;
    private List<DataBean> data;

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

    /**
     * Returns null until set; the order of rows is whatever was stored.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String avatar;
        private String nickname;
        /**
         * number is a String; it has a setter, as avatar and nickname do.
         */
        private String number;
        /**
         * avg and total are read-only Strings. Sorting or summing them needs a parse, and a value
         * like "12.5" needs a decimal parse.
         */
        private String avg;
        private String total;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAvg() {
            return avg;
        }

        public String getTotal() {
            return total;
        }
    }
}
