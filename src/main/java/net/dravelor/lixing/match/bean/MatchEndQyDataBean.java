/*
 * Groups four parts that are read only through getters: two lists of per-player lines, one block
 * of per-period and overall totals with logos, and one block of six top-player entries. The two
 * player-line classes have the same fields, as do the two period classes and all six top-player
 * classes, yet each is its own type. A value of one can't be passed where another is expected, so
 * code that reads them has to be written per type or copy fields across. The top level has no
 * setters, and nothing in this document fills it.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Per-player lines, period scores and top players of a match, pushed on the socket ("index"/"old").
 */
public class MatchEndQyDataBean {
    /**
     * Both player lists are null until filled and may differ in length; nothing here pairs an
     * entry in z_member_info with one in k_member_info.
     */
    private List<ZMemberInfoBean> z_member_info;
    private List<KMemberInfoBean> k_member_info;
    /**
     * These totals are their own Strings and are not computed from the player lines, so any
     * agreement between the two depends on whatever fills the bean.
     */
    private ZKSubInfoBean z_k_sub_info;
    private ZKTeamInfoBean z_k_team_info;

    public List<ZMemberInfoBean> getZ_member_info() {
        return z_member_info;
    }

    public List<KMemberInfoBean> getK_member_info() {
        return k_member_info;
    }

    public ZKSubInfoBean getZ_k_sub_info() {
        return z_k_sub_info;
    }

    public ZKTeamInfoBean getZ_k_team_info() {
        return z_k_team_info;
    }

    /**
     * One home player's line.
     */
    public static class ZMemberInfoBean {
        /**
         * number is the only int in the line. Every statistic below it is a String, so a caller
         * that wants to add or compare them must parse first, and a null or non-numeric value
         * makes Integer.parseInt throw.
         */
        private int number;
        private String nickname;
        /**
         * in_time is kept as text, and no format is checked here.
         */
        private String in_time;
        private String total_score;
        private String rebounds;
        private String assists;
        private String steals;
        private String blocks;
        private String divider;
        private String three_score;
        private String penalty;
        private String break_rule;
        private String miss;
        private String dunk;

        public int getNumber() {
            return number;
        }

        /**
         * Only number and nickname have setters; the other fields of this line can change only if
         * something writes them directly.
         */
        public void setNumber(int number) {
            this.number = number;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIn_time() {
            return in_time;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getRebounds() {
            return rebounds;
        }

        public String getAssists() {
            return assists;
        }

        public String getSteals() {
            return steals;
        }

        public String getBlocks() {
            return blocks;
        }

        public String getDivider() {
            return divider;
        }

        public String getThree_score() {
            return three_score;
        }

        public String getPenalty() {
            return penalty;
        }

        public String getBreak_rule() {
            return break_rule;
        }

        public String getMiss() {
            return miss;
        }

        public String getDunk() {
            return dunk;
        }
    }

    /**
     * One away player's line.
     */
    public static class KMemberInfoBean {
        /**
         * Has the same fields in the same order as ZMemberInfoBean but is a distinct type, so a
         * field added to one line must be repeated here for both lists to carry the same data.
         */
        private int number;
        private String nickname;
        private String in_time;
        private String total_score;
        private String rebounds;
        private String assists;
        private String steals;
        private String blocks;
        private String divider;
        private String three_score;
        private String penalty;
        private String break_rule;
        private String miss;
        private String dunk;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIn_time() {
            return in_time;
        }

        public String getTotal_score() {
            return total_score;
        }

        public String getRebounds() {
            return rebounds;
        }

        public String getAssists() {
            return assists;
        }

        public String getSteals() {
            return steals;
        }

        public String getBlocks() {
            return blocks;
        }

        public String getDivider() {
            return divider;
        }

        public String getThree_score() {
            return three_score;
        }

        public String getPenalty() {
            return penalty;
        }

        public String getBreak_rule() {
            return break_rule;
        }

        public String getMiss() {
            return miss;
        }

        public String getDunk() {
            return dunk;
        }
    }

    /**
     * Score per period for both teams, with their logos and totals.
     */
    public static class ZKSubInfoBean {
        /**
         * Both logos and both totals are Strings with no setters. z_total and k_total are stored
         * on their own and are not summed from the period lists, so a total of "70" can sit beside
         * periods of 20, 18, 15 and 17 with no check.
         */
        private String z_log;
        private String k_log;
        private String z_total;
        private String k_total;
        /**
         * The period lists are held separately per side and their entries are not keyed to each
         * other, so finding a side's score for a period means searching its list for the matching
         * sub_type, not using the same index.
         */
        private List<ZSubInfoBean> z_sub_info;
        private List<KSubInfoBean> k_sub_info;

        public String getZ_log() {
            return z_log;
        }

        public String getK_log() {
            return k_log;
        }

        public String getZ_total() {
            return z_total;
        }

        public String getK_total() {
            return k_total;
        }

        public List<ZSubInfoBean> getZ_sub_info() {
            return z_sub_info;
        }

        public List<KSubInfoBean> getK_sub_info() {
            return k_sub_info;
        }

        /**
         * Read only, so sub_type stays 0 unless filled directly, and 0 is a value the numbering
         * noted below does not use.
         */
        public static class ZSubInfoBean {
            // period: 1-4, above 4 overtime
            private int sub_type;
            /**
             * total is text. With sub_type 5, the first value above 4, it holds the first
             * overtime's score under the rule noted above.
             */
            private String total;

            public int getSub_type() {
                return sub_type;
            }

            public String getTotal() {
                return total;
            }
        }

        public static class KSubInfoBean {
            /**
             * Mirrors ZSubInfoBean field for field with no setters; nothing in the code ties its
             * sub_type values to the numbering noted there.
             */
            private int sub_type;
            private String total;

            public int getSub_type() {
                return sub_type;
            }

            public String getTotal() {
                return total;
            }
        }
    }

    /**
     * Each team's best scorer, assister and rebounder.
     */
    public static class ZKTeamInfoBean {
        /**
         * Six separate fields, one per side and category, each its own class with the same three
         * fields. Any of them may be null on its own, so each must be checked before use.
         */
        private ZMaxScoreBean z_max_score;
        private KMaxScoreBean k_max_score;
        private ZMaxAssistsBean z_max_assists;
        private KMaxAssistsBean k_max_assists;
        private ZMaxReboundsBean z_max_rebounds;
        private KMaxReboundsBean k_max_rebounds;

        public ZMaxScoreBean getZ_max_score() {
            return z_max_score;
        }

        public KMaxScoreBean getK_max_score() {
            return k_max_score;
        }

        public ZMaxAssistsBean getZ_max_assists() {
            return z_max_assists;
        }

        public KMaxAssistsBean getK_max_assists() {
            return k_max_assists;
        }

        public ZMaxReboundsBean getZ_max_rebounds() {
            return z_max_rebounds;
        }

        public KMaxReboundsBean getK_max_rebounds() {
            return k_max_rebounds;
        }

        /**
         * nickname and avatar can be set but score cannot, so score stays 0 until filled directly,
         * and a real 0 can't be told apart from an unfilled entry.
         */
        public static class ZMaxScoreBean {
            private String nickname;
            private String avatar;
            private int score;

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

            public int getScore() {
                return score;
            }
        }

        /**
         * Same fields and setters as ZMaxScoreBean; only the type differs, so values can't move
         * between them without copying each field.
         */
        public static class KMaxScoreBean {
            private String nickname;
            private String avatar;
            private int score;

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

            public int getScore() {
                return score;
            }
        }

        /**
         * score is an int here even though the player lines carry their statistics as Strings, so
         * comparing it with a line's assists means parsing that side first.
         */
        public static class ZMaxAssistsBean {
            private String nickname;
            private String avatar;
            private int score;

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

            public int getScore() {
                return score;
            }
        }

        public static class KMaxAssistsBean {
            private String nickname;
            private String avatar;
            private int score;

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

            public int getScore() {
                return score;
            }
        }

        /**
         * Keeps its count in the field named score, like every top-player class here.
         */
        public static class ZMaxReboundsBean {
            private String nickname;
            private String avatar;
            private int score;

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

            public int getScore() {
                return score;
            }
        }

        /**
         * Last of the six; like the others, score has no setter and stays 0 until filled directly.
         */
        public static class KMaxReboundsBean {
            private String nickname;
            private String avatar;
            private int score;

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

            public int getScore() {
                return score;
            }
        }
    }
}
