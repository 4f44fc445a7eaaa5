/*
 * Nests a member_list of player rows inside a DataBean, next to an int error and a message. Each
 * MemberListBean carries an int id, nickname, avatar, team_age, game_num and total_point, plus a
 * check flag that callers can toggle. member_list has only a getter, so it cannot be replaced
 * through this class.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's players, to pick from.
 */
public class TeamTeamMemberBean {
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
        private List<MemberListBean> member_list;

        public List<MemberListBean> getMember_list() {
            return member_list;
        }

        public static class MemberListBean {
            /**
             * An int here, whereas TeamTeam_listBean.ListBean keeps the same kind of id as a
             * String.
             */
            private int id;
            private String nickname;
            private String avatar;
            private String team_age;
            private String game_num;
            private String total_point;
            /**
             * Starts false on every new row because boolean fields default to false; setCheck is
             * the only way to change it, so selection lives on the row objects and resets when
             * they are rebuilt.
             */
            private boolean check;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getTeam_age() {
                return team_age;
            }

            public String getGame_num() {
                return game_num;
            }

            public String getTotal_point() {
                return total_point;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
