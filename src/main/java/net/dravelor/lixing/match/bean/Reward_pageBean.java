/*
 * Holds the reply listing who can receive an award: an error code, a message, and a DataBean with
 * two separate lists, one of teams and one of team members. Nothing in these classes links a
 * member to a team. Both list getters return the stored list directly, and DataBean has no
 * setters, so the lists can't be replaced through this class.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Teams and players an award can go to.
 */
public class Reward_pageBean {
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
        private List<TeamListBean> team_list;
        private List<TeamMemberListBean> team_member_list;

        public List<TeamListBean> getTeam_list() {
            return team_list;
        }

        public List<TeamMemberListBean> getTeam_member_list() {
            return team_member_list;
        }

        /**
         * A team has a numeric id, a name, and img, the last with a getter only.
         */
        public static class TeamListBean {
            private int id;
            private String name;
            private String img;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * A member shows nickname and avatar where a team shows name and img, so code that draws
         * both lists must call different getters for the same kind of text.
         */
        public static class TeamMemberListBean {
            private int id;
            private String nickname;
            private String avatar;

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
        }
    }
}
