/*
 * Here data is a list directly, not an object holding a list, so callers index getData() without a
 * middle step. Each DataBean row holds a player's number, nickname, avatar, total and avg, all as
 * Strings.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's players with their totals and averages.
 */
public class TeamMemberBean {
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String number;
        private String nickname;
        private String avatar;
        /**
         * total and avg are Strings with no setters, so arithmetic on them needs parsing first and
         * they can only be read through this class.
         */
        private String total;
        private String avg;

        /**
         * Declaring this no-argument constructor explicitly keeps it available even if another
         * constructor is added later, which would otherwise remove the implicit one.
         */
        public DataBean() {
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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

        public String getTotal() {
            return total;
        }

        public String getAvg() {
            return avg;
        }
    }
}
