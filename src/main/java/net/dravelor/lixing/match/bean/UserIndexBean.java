/*
 * Nests an InfoBean profile inside a DataBean that also holds counts and flags, under the usual
 * int error and message. The counts fans, follow, team_counts, league_counts and
 * competition_counts are Strings, while is_follow, is_parent and is_bind_child are ints. DataBean
 * has only getters, so its values can be read but not replaced through this class. InfoBean lets
 * nickname, avatar, member_sn and organization_name be set.
 */
package net.dravelor.lixing.match.bean;

/**
 * A user's page: profile, counts and relations.
 */
public class UserIndexBean {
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
        private InfoBean info;
        /**
         * The counts are Strings, so they display directly but must be parsed before adding or
         * comparing; as text, "10" sorts before "9".
         */
        private String fans;
        private String follow;
        private String team_counts;
        private String league_counts;
        private String competition_counts;
        /**
         * These three flags are ints that default to 0 when absent; the meaning of each value is
         * decided by the readers of this class.
         */
        private int is_follow;
        private int is_parent;
        private int is_bind_child;

        public InfoBean getInfo() {
            return info;
        }

        public String getFans() {
            return fans;
        }

        public String getFollow() {
            return follow;
        }

        public String getTeam_counts() {
            return team_counts;
        }

        public String getLeague_counts() {
            return league_counts;
        }

        public String getCompetition_counts() {
            return competition_counts;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_parent() {
            return is_parent;
        }

        public int getIs_bind_child() {
            return is_bind_child;
        }

        public static class InfoBean {
            private String nickname;
            private String avatar;
            private String member_sn;
            /**
             * An int with a getter only, read alongside organization_name; it stays 0 unless
             * filled.
             */
            private int is_have_organization;
            private String organization_name;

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

            public String getMember_sn() {
                return member_sn;
            }

            public void setMember_sn(String member_sn) {
                this.member_sn = member_sn;
            }

            public int getIs_have_organization() {
                return is_have_organization;
            }

            public String getOrganization_name() {
                return organization_name;
            }

            public void setOrganization_name(String organization_name) {
                this.organization_name = organization_name;
            }
        }
    }
}
