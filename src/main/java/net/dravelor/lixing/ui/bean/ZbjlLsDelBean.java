/*
 * Holds a reply with the same outer layout as ZbjlDelBean (an int error, a message, a tabType and
 * a data object), with getters and setters that store and return values as given. Its data object
 * names the two team records a_team and b_team and keeps sub and sub_status beside them. Each team
 * record mirrors the z_ and k_ records field for field under a_ and b_ names, but its member items
 * hold l_number rather than c_number. Ints left unset read 0, while strings, lists and nested
 * records read null.
 */
package net.dravelor.lixing.ui.bean;

import java.util.List;

public class ZbjlLsDelBean {

    /**
     * error : 0
     * message : 成功
     * tabType : socket
     */

    private int error;
    /**
     * Starts null like tabType and data; only the int error has a usable default of 0.
     */
    private String message;
    private String tabType;
    /**
     * Null until setData runs, so getData() needs a null check before a_team or b_team is read.
     */
    private DataBean data;

    /**
     * An unset error and a sent error of 0 both read 0 here.
     */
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
     * Sample value is "socket", as in ZbjlDelBean.
     */
    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Record for the data key: a_team, b_team, and the ints sub (sample 0) and sub_status (sample
     * 1).
     */
    public static class DataBean {
        /**
         * sub : 0
         * sub_status : 1
         */

        private ATeamBean a_team;
        private BTeamBean b_team;
        /**
         * sub and sub_status are plain ints, and their setters accept any value, including
         * negatives.
         */
        private int sub;
        private int sub_status;

        public int getSub() {
            return sub;
        }

        public void setSub(int sub) {
            this.sub = sub;
        }

        public int getSub_status() {
            return sub_status;
        }

        public void setSub_status(int sub_status) {
            this.sub_status = sub_status;
        }

        /**
         * Returns the stored ATeamBean itself or null, so edits made through it change this
         * DataBean.
         */
        public ATeamBean getA_team() {
            return a_team;
        }

        public void setA_team(ATeamBean a_team) {
            this.a_team = a_team;
        }

        /**
         * Same as getA_team: returns the stored BTeamBean or null.
         */
        public BTeamBean getB_team() {
            return b_team;
        }

        public void setB_team(BTeamBean b_team) {
            this.b_team = b_team;
        }

        /**
         * Record for a_team. Its sample gives a_train_break_rule 3, a_stop 0, a_score 0 and
         * a_stop_status 1, with one a_member entry and an empty a_x_member.
         */
        public static class ATeamBean {
            /**
             * a_team_id : 11849
             * a_team_color : 1
             * a_break_rule : 0
             * a_train_name : xxxxxxs
             * a_train_break_rule : 3
             * a_stop : 0
             * a_score : 0
             * a_stop_status : 1
             * a_member : [{"l_number":11948}]
             * a_x_member : []
             */

            private int a_team_id;
            private int a_team_color;
            /**
             * a_team_log and a_team_name are not in the sample block, so they read null when the
             * data lacks them.
             */
            private String a_team_log;
            private String a_team_name;
            private int a_break_rule;
            private String a_train_name;
            /**
             * Plain int with no range check; the sample value 3 is stored as given.
             */
            private int a_train_break_rule;
            private int a_stop;
            private int a_score;
            private int a_stop_status;
            /**
             * Null until setA_member runs. Its items carry l_number, not c_number as in
             * ZbjlDelBean.
             */
            private List<AMemberBean> a_member;
            private List<AXMemberBean> a_x_member;

            public String getA_train_name() {
                return a_train_name;
            }

            public void setA_train_name(String a_train_name) {
                this.a_train_name = a_train_name;
            }

            public int getA_train_break_rule() {
                return a_train_break_rule;
            }

            public void setA_train_break_rule(int a_train_break_rule) {
                this.a_train_break_rule = a_train_break_rule;
            }

            public int getA_team_id() {
                return a_team_id;
            }

            public void setA_team_id(int a_team_id) {
                this.a_team_id = a_team_id;
            }

            public int getA_team_color() {
                return a_team_color;
            }

            public void setA_team_color(int a_team_color) {
                this.a_team_color = a_team_color;
            }

            public String getA_team_log() {
                return a_team_log;
            }

            public void setA_team_log(String a_team_log) {
                this.a_team_log = a_team_log;
            }

            public String getA_team_name() {
                return a_team_name;
            }

            public void setA_team_name(String a_team_name) {
                this.a_team_name = a_team_name;
            }

            public int getA_break_rule() {
                return a_break_rule;
            }

            public void setA_break_rule(int a_break_rule) {
                this.a_break_rule = a_break_rule;
            }

            public int getA_stop() {
                return a_stop;
            }

            public void setA_stop(int a_stop) {
                this.a_stop = a_stop;
            }

            public int getA_score() {
                return a_score;
            }

            public void setA_score(int a_score) {
                this.a_score = a_score;
            }

            public int getA_stop_status() {
                return a_stop_status;
            }

            public void setA_stop_status(int a_stop_status) {
                this.a_stop_status = a_stop_status;
            }

            /**
             * Returns the stored list itself, so callers edit this bean's list directly.
             */
            public List<AMemberBean> getA_member() {
                return a_member;
            }

            public void setA_member(List<AMemberBean> a_member) {
                this.a_member = a_member;
            }

            /**
             * Returns the stored list or null; the sample a_x_member is an empty array.
             */
            public List<AXMemberBean> getA_x_member() {
                return a_x_member;
            }

            public void setA_x_member(List<AXMemberBean> a_x_member) {
                this.a_x_member = a_x_member;
            }

            /**
             * Item of a_member holding one l_number, such as 11948 in the sample; an unset number
             * reads 0.
             */
            public static class AMemberBean {
                /**
                 * l_number : 11948
                 */

                private int l_number;

                public int getL_number() {
                    return l_number;
                }

                public void setL_number(int l_number) {
                    this.l_number = l_number;
                }
            }

            /**
             * Item of a_x_member, with the same single l_number field as AMemberBean but a
             * separate type.
             */
            public static class AXMemberBean {
                private int l_number;

                public int getL_number() {
                    return l_number;
                }

                public void setL_number(int l_number) {
                    this.l_number = l_number;
                }
            }
        }

        /**
         * Record for b_team with the same fields as ATeamBean under b_ names. The sample lists two
         * b_member entries and an empty b_x_member.
         */
        public static class BTeamBean {
            /**
             * b_team_id : 11902
             * b_team_color : 2
             * b_break_rule : 0
             * b_score : 0
             * b_stop_status : 1
             * b_train_name : xxxxxxs
             * b_train_break_rule : 3
             * b_stop : 0
             * b_member : [{"l_number":10010},{"l_number":12623}]
             * b_x_member : []
             */

            private int b_team_id;
            private int b_team_color;
            /**
             * b_team_log and b_team_name are also missing from the sample block, so both read null
             * when left out.
             */
            private String b_team_log;
            private String b_team_name;
            private int b_break_rule;
            private int b_score;
            private int b_stop_status;
            private String b_train_name;
            /**
             * Sample value 3, matching a_train_break_rule, and it is stored without checks.
             */
            private int b_train_break_rule;
            /**
             * Unlike KTeamBean, this class declares b_stop with the other ints; order does not
             * affect the accessors.
             */
            private int b_stop;
            /**
             * Null, not empty, until setB_member runs, so looping over it unchecked can throw
             * NullPointerException.
             */
            private List<BMemberBean> b_member;
            private List<BXMemberBean> b_x_member;

            public String getB_train_name() {
                return b_train_name;
            }

            public void setB_train_name(String b_train_name) {
                this.b_train_name = b_train_name;
            }

            public int getB_train_break_rule() {
                return b_train_break_rule;
            }

            public void setB_train_break_rule(int b_train_break_rule) {
                this.b_train_break_rule = b_train_break_rule;
            }

            public int getB_team_id() {
                return b_team_id;
            }

            public void setB_team_id(int b_team_id) {
                this.b_team_id = b_team_id;
            }

            public int getB_team_color() {
                return b_team_color;
            }

            public void setB_team_color(int b_team_color) {
                this.b_team_color = b_team_color;
            }

            public String getB_team_log() {
                return b_team_log;
            }

            public void setB_team_log(String b_team_log) {
                this.b_team_log = b_team_log;
            }

            public String getB_team_name() {
                return b_team_name;
            }

            public void setB_team_name(String b_team_name) {
                this.b_team_name = b_team_name;
            }

            public int getB_break_rule() {
                return b_break_rule;
            }

            public void setB_break_rule(int b_break_rule) {
                this.b_break_rule = b_break_rule;
            }

            public int getB_stop() {
                return b_stop;
            }

            public void setB_stop(int b_stop) {
                this.b_stop = b_stop;
            }

            /**
             * Reads 0 both when the field is unset and when the sample's 0 was sent.
             */
            public int getB_score() {
                return b_score;
            }

            public void setB_score(int b_score) {
                this.b_score = b_score;
            }

            public int getB_stop_status() {
                return b_stop_status;
            }

            public void setB_stop_status(int b_stop_status) {
                this.b_stop_status = b_stop_status;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<BMemberBean> getB_member() {
                return b_member;
            }

            public void setB_member(List<BMemberBean> b_member) {
                this.b_member = b_member;
            }

            /**
             * Returns the stored list or null; the sample b_x_member is empty.
             */
            public List<BXMemberBean> getB_x_member() {
                return b_x_member;
            }

            public void setB_x_member(List<BXMemberBean> b_x_member) {
                this.b_x_member = b_x_member;
            }

            /**
             * Item of b_member holding one l_number, such as 10010 or 12623 in the sample; an
             * unset number reads 0.
             */
            public static class BMemberBean {
                /**
                 * l_number : 10010
                 */

                private int l_number;

                public int getL_number() {
                    return l_number;
                }

                public void setL_number(int l_number) {
                    this.l_number = l_number;
                }
            }

            /**
             * Item of b_x_member, with the same shape as BMemberBean but a distinct type.
             */
            public static class BXMemberBean {
                private int l_number;

                public int getL_number() {
                    return l_number;
                }

                public void setL_number(int l_number) {
                    this.l_number = l_number;
                }
            }
        }
    }
}
