/*
 * Holds one player's foul record for a match: an error code and message, then a DataBean that
 * pairs the player's nickname and member value with a list of per-period lines. Each line carries
 * the period number, the score, and four foul counts kept as text.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * One player's fouls in a match, by period.
 */
public class BreakRulesBean {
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
         * Who the foul lines belong to; null if absent.
         */
        private UserInfoBean user_info;
        /**
         * One ListBean per period; the list order is the order in which it was filled.
         */
        private List<ListBean> list;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class UserInfoBean {
            private String nickname;
            /**
             * Kept as a String; it has no setter here.
             */
            private String member;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMember() {
                return member;
            }
        }

        public static class ListBean {
            // period: 1-4, above 4 overtime
            private int sub;
            /**
             * The score and the four foul fields below are Strings, not ints, so anyone totalling
             * them must parse each one and handle null or non-numeric text.
             */
            private String score;
            /**
             * The overall foul count, held next to the skill, body and violation counts.
             */
            private String break_rule;
            private String skill_break_rule;
            private String body_break_rule;
            private String violation_rule;

            /**
             * Returns the period number; by the field's note, 1 to 4 are regular periods and any
             * larger value, for example 5, falls in overtime.
             */
            public int getSub() {
                return sub;
            }

            public String getScore() {
                return score;
            }

            public String getBreak_rule() {
                return break_rule;
            }

            public String getSkill_break_rule() {
                return skill_break_rule;
            }

            public String getBody_break_rule() {
                return body_break_rule;
            }

            public String getViolation_rule() {
                return violation_rule;
            }
        }
    }
}
