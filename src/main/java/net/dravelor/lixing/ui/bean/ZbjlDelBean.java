/*
 * Holds a reply laid out like the sample blocks: an int error, a message, a tabType and a data
 * object, all behind plain getters and setters that store and return values as given. The data
 * object pairs two team records, z_team and k_team, with the ints sub and sub_status. Each team
 * record has int id, color, break_rule, train_break_rule, stop, score and stop_status fields,
 * strings for team_log, team_name and train_name, and two member lists whose items hold one
 * c_number. Unset ints read as 0, and unset strings, lists and nested objects read as null.
 */
package net.dravelor.lixing.ui.bean;

import java.util.List;

public class ZbjlDelBean {

    /**
     * error : 0
     * message : 成功
     * tabType : socket
     */

    private int error;
    /**
     * Starts null, and no default text is supplied here.
     */
    private String message;
    private String tabType;
    /**
     * Null until set, so getData() must be checked before reaching the team records.
     */
    private DataBean data;

    /**
     * Returns 0 both when the reply carried error 0 and when error was never set, since an int
     * field starts at 0.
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
     * Sample value is "socket".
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
     * Record for the data key, holding one team record for each side plus sub and sub_status.
     */
    public static class DataBean {
        /**
         * sub : 0
         * sub_status : 1
         */

        private ZTeamBean z_team;
        private KTeamBean k_team;
        /**
         * The sample pairs sub 0 with sub_status 1. Both are plain ints with no range checks in
         * their setters.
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
         * Returns the stored object itself, or null until setZ_team runs, so changes made through
         * it show up in this DataBean.
         */
        public ZTeamBean getZ_team() {
            return z_team;
        }

        public void setZ_team(ZTeamBean z_team) {
            this.z_team = z_team;
        }

        public KTeamBean getK_team() {
            return k_team;
        }

        public void setK_team(KTeamBean k_team) {
            this.k_team = k_team;
        }

        /**
         * Record for z_team. The sample block shows the keys it expects, with z_member holding two
         * entries and z_x_member empty.
         */
        public static class ZTeamBean {
            /**
             * z_team_id : 11948
             * z_team_color : 1
             * z_team_name : 内蒙古
             * z_break_rule : 0
             * z_train_name : 第三报名点
             * z_train_break_rule : 1
             * z_stop : 0
             * z_score : 1
             * z_stop_status : 1
             * z_member : [{"c_number":11581},{"c_number":14804}]
             * z_x_member : []
             */

            private int z_team_id;
            private int z_team_color;
            /**
             * z_team_log is absent from the sample block, so it reads null whenever the data
             * leaves it out.
             */
            private String z_team_log;
            private String z_team_name;
            /**
             * break_rule, stop and stop_status are ints whose sample values are 0, 0 and 1, and
             * their setters store any int unchanged.
             */
            private int z_break_rule;
            private String z_train_name;
            private int z_train_break_rule;
            private int z_stop;
            private int z_score;
            private int z_stop_status;
            /**
             * Null, not empty, until setZ_member runs, so iterating it unchecked can throw
             * NullPointerException.
             */
            private List<ZMemberBean> z_member;
            /**
             * The sample is an empty array. Items share ZMemberBean's shape but use their own
             * type, so the two lists cannot be mixed without conversion.
             */
            private List<ZXMemberBean> z_x_member;

            public String getZ_train_name() {
                return z_train_name;
            }

            public void setZ_train_name(String z_train_name) {
                this.z_train_name = z_train_name;
            }

            public int getZ_train_break_rule() {
                return z_train_break_rule;
            }

            public void setZ_train_break_rule(int z_train_break_rule) {
                this.z_train_break_rule = z_train_break_rule;
            }

            public int getZ_team_id() {
                return z_team_id;
            }

            public void setZ_team_id(int z_team_id) {
                this.z_team_id = z_team_id;
            }

            public int getZ_team_color() {
                return z_team_color;
            }

            public void setZ_team_color(int z_team_color) {
                this.z_team_color = z_team_color;
            }

            public String getZ_team_log() {
                return z_team_log;
            }

            public void setZ_team_log(String z_team_log) {
                this.z_team_log = z_team_log;
            }

            public String getZ_team_name() {
                return z_team_name;
            }

            public void setZ_team_name(String z_team_name) {
                this.z_team_name = z_team_name;
            }

            public int getZ_break_rule() {
                return z_break_rule;
            }

            public void setZ_break_rule(int z_break_rule) {
                this.z_break_rule = z_break_rule;
            }

            public int getZ_stop() {
                return z_stop;
            }

            public void setZ_stop(int z_stop) {
                this.z_stop = z_stop;
            }

            public int getZ_score() {
                return z_score;
            }

            public void setZ_score(int z_score) {
                this.z_score = z_score;
            }

            public int getZ_stop_status() {
                return z_stop_status;
            }

            public void setZ_stop_status(int z_stop_status) {
                this.z_stop_status = z_stop_status;
            }

            /**
             * Returns the stored list itself, so adding to or removing from it changes this bean.
             */
            public List<ZMemberBean> getZ_member() {
                return z_member;
            }

            public void setZ_member(List<ZMemberBean> z_member) {
                this.z_member = z_member;
            }

            /**
             * Also returns the stored list itself, or null if it was never set.
             */
            public List<ZXMemberBean> getZ_x_member() {
                return z_x_member;
            }

            public void setZ_x_member(List<ZXMemberBean> z_x_member) {
                this.z_x_member = z_x_member;
            }

            /**
             * Item of z_member holding one c_number, such as 11581 in the sample; an unset number
             * reads 0.
             */
            public static class ZMemberBean {
                /**
                 * c_number : 11581
                 */

                private int c_number;

                public int getC_number() {
                    return c_number;
                }

                public void setC_number(int c_number) {
                    this.c_number = c_number;
                }
            }

            /**
             * Item of z_x_member with the same single c_number field as ZMemberBean.
             */
            public static class ZXMemberBean {
                private int c_number;

                public int getC_number() {
                    return c_number;
                }

                public void setC_number(int c_number) {
                    this.c_number = c_number;
                }
            }
        }

        /**
         * Record for k_team with the same fields as ZTeamBean under k_ names. Its sample lists
         * fourteen k_member entries and an empty k_x_member.
         */
        public static class KTeamBean {
            /**
             * k_team_id : 11895
             * k_team_color : 2
             * k_break_rule : 0
             * k_score : 0
             * k_stop_status : 1
             * k_train_name : 第三报名点
             * k_train_break_rule : 1
             * k_stop : 0
             * k_member : [{"c_number":10010},{"c_number":11518},{"c_number":12935},{"c_number":13224},{"c_number":13366},{"c_number":13434},{"c_number":13441},{"c_number":13448},{"c_number":13489},{"c_number":14005},{"c_number":14053},{"c_number":14497},{"c_number":14533},{"c_number":15918}]
             * k_x_member : []
             */

            private int k_team_id;
            private int k_team_color;
            /**
             * k_team_log and k_team_name are both absent from the sample block, so they read null
             * when the data leaves them out.
             */
            private String k_team_log;
            private String k_team_name;
            private int k_break_rule;
            private int k_score;
            private int k_stop_status;
            private String k_train_name;
            private int k_train_break_rule;

            public String getK_train_name() {
                return k_train_name;
            }

            public void setK_train_name(String k_train_name) {
                this.k_train_name = k_train_name;
            }

            public int getK_train_break_rule() {
                return k_train_break_rule;
            }

            public void setK_train_break_rule(int k_train_break_rule) {
                this.k_train_break_rule = k_train_break_rule;
            }

            /**
             * k_stop is declared here, after the train-name accessors, and otherwise matches
             * z_stop; declaration order does not affect the accessors.
             */
            private int k_stop;
            /**
             * Null until setK_member runs, as with z_member.
             */
            private List<KMemberBean> k_member;
            private List<KXMemberBean> k_x_member;

            public int getK_team_id() {
                return k_team_id;
            }

            public void setK_team_id(int k_team_id) {
                this.k_team_id = k_team_id;
            }

            public int getK_team_color() {
                return k_team_color;
            }

            public void setK_team_color(int k_team_color) {
                this.k_team_color = k_team_color;
            }

            public String getK_team_log() {
                return k_team_log;
            }

            public void setK_team_log(String k_team_log) {
                this.k_team_log = k_team_log;
            }

            public String getK_team_name() {
                return k_team_name;
            }

            public void setK_team_name(String k_team_name) {
                this.k_team_name = k_team_name;
            }

            public int getK_break_rule() {
                return k_break_rule;
            }

            public void setK_break_rule(int k_break_rule) {
                this.k_break_rule = k_break_rule;
            }

            public int getK_stop() {
                return k_stop;
            }

            public void setK_stop(int k_stop) {
                this.k_stop = k_stop;
            }

            public int getK_score() {
                return k_score;
            }

            public void setK_score(int k_score) {
                this.k_score = k_score;
            }

            public int getK_stop_status() {
                return k_stop_status;
            }

            public void setK_stop_status(int k_stop_status) {
                this.k_stop_status = k_stop_status;
            }

            /**
             * Returns the stored list itself, so changes made through it reach this bean.
             */
            public List<KMemberBean> getK_member() {
                return k_member;
            }

            public void setK_member(List<KMemberBean> k_member) {
                this.k_member = k_member;
            }

            /**
             * Returns the stored list or null; the sample k_x_member is an empty array.
             */
            public List<KXMemberBean> getK_x_member() {
                return k_x_member;
            }

            public void setK_x_member(List<KXMemberBean> k_x_member) {
                this.k_x_member = k_x_member;
            }

            /**
             * Item of k_member holding one c_number, such as 10010 in the sample; an unset number
             * reads 0.
             */
            public static class KMemberBean {
                /**
                 * c_number : 10010
                 */

                private int c_number;

                public int getC_number() {
                    return c_number;
                }

                public void setC_number(int c_number) {
                    this.c_number = c_number;
                }
            }

            /**
             * Item of k_x_member, with the same shape as KMemberBean but a distinct type.
             */
            public static class KXMemberBean {
                private int c_number;

                public int getC_number() {
                    return c_number;
                }

                public void setC_number(int c_number) {
                    this.c_number = c_number;
                }
            }
        }
    }
}
