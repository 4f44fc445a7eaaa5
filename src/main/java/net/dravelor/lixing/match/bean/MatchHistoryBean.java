/*
 * Holds one match-history response as plain mutable beans: an int error, a message string and a
 * DataBean. DataBean carries two win counts, two summary objects of types AListBeanX and
 * BListBeanX, and a flat list of ListBean records. Each summary object wraps its own list of
 * per-item records. AListBean and BListBean declare the same sixteen fields, while ListBean keeps
 * fourteen of them: it drops sign and both team-name strings and adds title. No method computes
 * anything; each getter returns the field as stored and each setter overwrites it, so any rule
 * linking fields is left to whoever fills and reads the bean.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class MatchHistoryBean {

    /**
     * error : 0
     * message :
     * data : {"a_log":"","b_log":"","a_win":0,"b_win":0,"a_list":{"count":0,"win":0,"a_list":[],"team_log":"","team_name":"队伍名称"},"b_list":{"count":0,"win":0,"b_list":[],"team_log":"","team_name":"队伍名称"},"list":[]}
     */

    private int error;
    /**
     * Null until set, while the sample above shows an empty string, so readers must be ready for
     * both null and the empty value.
     */
    private String message;
    /**
     * Reference to the nested payload. It stays null when never set and getData() then returns
     * null, so a chain such as getData().getList() throws NullPointerException unless checked
     * first.
     */
    private DataBean data;

    /**
     * Returns the stored int as is. Because the field is a primitive, an instance whose error was
     * never set reports 0, the same value the sample shows, so the two cases look alike.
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

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference without copying, so later changes made through the caller's
     * DataBean are visible through getData(); passing null clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload whose fields pair up by their a_ and b_ prefixes (a_log/b_log, a_win/b_win,
     * a_list/b_list), plus list, which belongs to neither prefix. Nothing here checks that a_win
     * or b_win agrees with the win count stored inside a_list or b_list; those values are set
     * separately.
     */
    public static class DataBean {
        /**
         * a_log :
         * b_log :
         * a_win : 0
         * b_win : 0
         * a_list : {"count":0,"win":0,"a_list":[],"team_log":"","team_name":"队伍名称"}
         * b_list : {"count":0,"win":0,"b_list":[],"team_log":"","team_name":"队伍名称"}
         * list : []
         */

        private String a_log;
        private String b_log;
        /**
         * Plain int fields, so an absent value reads as 0; a_win and b_win are independent and no
         * total or comparison is kept.
         */
        private int a_win;
        private int b_win;
        /**
         * Declared type is AListBeanX, a summary object and not a list, even though the sample key
         * is a_list. The actual record list sits one level down in AListBeanX.a_list, so the name
         * appears twice in the path getA_list().getA_list().
         */
        private AListBeanX a_list;
        /**
         * Counterpart of a_list for the b prefix, typed BListBeanX; its inner record list is
         * reached through getB_list().getB_list().
         */
        private BListBeanX b_list;
        /**
         * Flat record list held directly on the payload. It is null when never set, whereas the
         * sample shows an empty array, so code iterating it must handle both.
         */
        private List<ListBean> list;

        public String getA_log() {
            return a_log;
        }

        public void setA_log(String a_log) {
            this.a_log = a_log;
        }

        public String getB_log() {
            return b_log;
        }

        public void setB_log(String b_log) {
            this.b_log = b_log;
        }

        public int getA_win() {
            return a_win;
        }

        public void setA_win(int a_win) {
            this.a_win = a_win;
        }

        public int getB_win() {
            return b_win;
        }

        public void setB_win(int b_win) {
            this.b_win = b_win;
        }

        public AListBeanX getA_list() {
            return a_list;
        }

        public void setA_list(AListBeanX a_list) {
            this.a_list = a_list;
        }

        public BListBeanX getB_list() {
            return b_list;
        }

        public void setB_list(BListBeanX b_list) {
            this.b_list = b_list;
        }

        /**
         * Returns the stored list itself, so adding or removing items through the returned
         * reference changes this bean's content.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Replaces the reference wholesale; entries held before are not merged with the new list.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }



        /**
         * Summary holding two ints (count and win), two strings, and the record list a_list. The
         * sample gives team_name a non-empty value while the other strings are empty, but the
         * class assigns no default, so a fresh instance has team_name null.
         */
        public static class AListBeanX {
            /**
             * count : 0
             * win : 0
             * a_list : []
             * team_log :
             * team_name : 队伍名称
             */

            private int count;
            /**
             * count and win are stored separately, and no rule such as win not exceeding count is
             * enforced, so a reader comparing them should not assume one.
             */
            private int win;
            private String team_log;
            private String team_name;
            /**
             * Typed List<AListBean>, so it accepts only AListBean records; a BListBean cannot be
             * added even though the two classes declare identical fields.
             */
            private List<AListBean> a_list;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }

            public String getTeam_log() {
                return team_log;
            }

            public void setTeam_log(String team_log) {
                this.team_log = team_log;
            }

            public String getTeam_name() {
                return team_name;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            /**
             * Returns the inner record list, which is null for a fresh AListBeanX; an empty list
             * and a missing one are distinct states for callers.
             */
            public List<AListBean> getA_list() {
                return a_list;
            }

            public void setA_list(List<AListBean> a_list) {
                this.a_list = a_list;
            }

            /**
             * One record in the a-prefixed list, with sixteen fields: twelve ints and four
             * strings. The field set matches BListBean exactly, and ListBean shares thirteen of
             * these fields. Even so, the three classes have no superclass or interface in common
             * other than Object, so code reading all three must handle each type on its own.
             */
            public static class AListBean {
                /**
                 * id : 0
                 * m_id : 0
                 * a_team_id : 0
                 * b_team_id : 0
                 * a_score : 0
                 * b_score : 0
                 * win_team_id : 0
                 * add_time : 0
                 * sub : 0
                 * status : 0
                 * l_id : 0
                 * sign :
                 * times :
                 * a_team_name :
                 * b_team_name :
                 * type : 0
                 */

                private int id;
                private int m_id;
                private int a_team_id;
                private int b_team_id;
                private int a_score;
                private int b_score;
                /**
                 * Stored independently of a_team_id and b_team_id; nothing here checks that it
                 * equals one of them, and an unset value reads as 0.
                 */
                private int win_team_id;
                /**
                 * Held as a 32-bit int, so only values within the signed int range fit. The String
                 * field times next to it is not derived from it, nor the other way round.
                 */
                private int add_time;
                private int sub;
                private int status;
                private int l_id;
                /**
                 * String fields here default to null, not to the empty strings shown in the
                 * sample.
                 */
                private String sign;
                private String times;
                /**
                 * Team names are held on each record, separately from the summary's team_name, and
                 * no code here keeps them in step.
                 */
                private String a_team_name;
                private String b_team_name;
                private int type;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getM_id() {
                    return m_id;
                }

                public void setM_id(int m_id) {
                    this.m_id = m_id;
                }

                public int getA_team_id() {
                    return a_team_id;
                }

                public void setA_team_id(int a_team_id) {
                    this.a_team_id = a_team_id;
                }

                public int getB_team_id() {
                    return b_team_id;
                }

                public void setB_team_id(int b_team_id) {
                    this.b_team_id = b_team_id;
                }

                public int getA_score() {
                    return a_score;
                }

                public void setA_score(int a_score) {
                    this.a_score = a_score;
                }

                public int getB_score() {
                    return b_score;
                }

                public void setB_score(int b_score) {
                    this.b_score = b_score;
                }

                public int getWin_team_id() {
                    return win_team_id;
                }

                public void setWin_team_id(int win_team_id) {
                    this.win_team_id = win_team_id;
                }

                public int getAdd_time() {
                    return add_time;
                }

                public void setAdd_time(int add_time) {
                    this.add_time = add_time;
                }

                public int getSub() {
                    return sub;
                }

                public void setSub(int sub) {
                    this.sub = sub;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getL_id() {
                    return l_id;
                }

                public void setL_id(int l_id) {
                    this.l_id = l_id;
                }

                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }

                public String getTimes() {
                    return times;
                }

                public void setTimes(String times) {
                    this.times = times;
                }

                public String getA_team_name() {
                    return a_team_name;
                }

                public void setA_team_name(String a_team_name) {
                    this.a_team_name = a_team_name;
                }

                public String getB_team_name() {
                    return b_team_name;
                }

                public void setB_team_name(String b_team_name) {
                    this.b_team_name = b_team_name;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }

        /**
         * Same shape as AListBeanX, except that its list field is named b_list and typed
         * List<BListBean>, matching the b_list key in the sample; the two summary types are not
         * interchangeable.
         */
        public static class BListBeanX {
            /**
             * count : 0
             * win : 0
             * b_list : []
             * team_log :
             * team_name : 队伍名称
             */

            private int count;
            private int win;
            private String team_log;
            private String team_name;
            /**
             * Accepts only BListBean records and is null until set.
             */
            private List<BListBean> b_list;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getWin() {
                return win;
            }

            public void setWin(int win) {
                this.win = win;
            }

            public String getTeam_log() {
                return team_log;
            }

            public void setTeam_log(String team_log) {
                this.team_log = team_log;
            }

            public String getTeam_name() {
                return team_name;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            /**
             * Returns the stored list reference directly, so changes made through it show up in
             * this summary.
             */
            public List<BListBean> getB_list() {
                return b_list;
            }

            public void setB_list(List<BListBean> b_list) {
                this.b_list = b_list;
            }

            /**
             * Record type for the b-prefixed list, field for field the same as AListBean. A field
             * added to one must also be added to the other if both lists are to carry it.
             */
            public static class BListBean {
                /**
                 * id : 0
                 * m_id : 0
                 * a_team_id : 0
                 * b_team_id : 0
                 * a_score : 0
                 * b_score : 0
                 * win_team_id : 0
                 * add_time : 0
                 * sub : 0
                 * status : 0
                 * l_id : 0
                 * sign :
                 * times :
                 * a_team_name :
                 * b_team_name :
                 * type : 0
                 */

                private int id;
                private int m_id;
                private int a_team_id;
                private int b_team_id;
                private int a_score;
                private int b_score;
                private int win_team_id;
                private int add_time;
                private int sub;
                private int status;
                private int l_id;
                private String sign;
                private String times;
                private String a_team_name;
                private String b_team_name;
                private int type;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getM_id() {
                    return m_id;
                }

                public void setM_id(int m_id) {
                    this.m_id = m_id;
                }

                public int getA_team_id() {
                    return a_team_id;
                }

                public void setA_team_id(int a_team_id) {
                    this.a_team_id = a_team_id;
                }

                public int getB_team_id() {
                    return b_team_id;
                }

                public void setB_team_id(int b_team_id) {
                    this.b_team_id = b_team_id;
                }

                public int getA_score() {
                    return a_score;
                }

                public void setA_score(int a_score) {
                    this.a_score = a_score;
                }

                public int getB_score() {
                    return b_score;
                }

                public void setB_score(int b_score) {
                    this.b_score = b_score;
                }

                public int getWin_team_id() {
                    return win_team_id;
                }

                public void setWin_team_id(int win_team_id) {
                    this.win_team_id = win_team_id;
                }

                public int getAdd_time() {
                    return add_time;
                }

                public void setAdd_time(int add_time) {
                    this.add_time = add_time;
                }

                public int getSub() {
                    return sub;
                }

                public void setSub(int sub) {
                    this.sub = sub;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getL_id() {
                    return l_id;
                }

                public void setL_id(int l_id) {
                    this.l_id = l_id;
                }

                public String getSign() {
                    return sign;
                }

                public void setSign(String sign) {
                    this.sign = sign;
                }

                public String getTimes() {
                    return times;
                }

                public void setTimes(String times) {
                    this.times = times;
                }

                public String getA_team_name() {
                    return a_team_name;
                }

                public void setA_team_name(String a_team_name) {
                    this.a_team_name = a_team_name;
                }

                public String getB_team_name() {
                    return b_team_name;
                }

                public void setB_team_name(String b_team_name) {
                    this.b_team_name = b_team_name;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }

        /**
         * Record in the payload's flat list with fourteen fields: the AListBean set without sign,
         * a_team_name and b_team_name, and with title added.
         */
        public static class ListBean {
            /**
             * id : 0
             * m_id : 0
             * a_team_id : 0
             * b_team_id : 0
             * a_score : 0
             * b_score : 0
             * win_team_id : 0
             * add_time : 0
             * sub : 0
             * status : 0
             * l_id : 0
             * times :
             * title :
             * type : 0
             */

            private int id;
            private int m_id;
            private int a_team_id;
            private int b_team_id;
            private int a_score;
            private int b_score;
            private int win_team_id;
            private int add_time;
            private int sub;
            private int status;
            private int l_id;
            private String times;
            /**
             * Only ListBean has title; the two prefixed record types have no such field, so a
             * title is never available from them.
             */
            private String title;
            private int type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getM_id() {
                return m_id;
            }

            public void setM_id(int m_id) {
                this.m_id = m_id;
            }

            public int getA_team_id() {
                return a_team_id;
            }

            public void setA_team_id(int a_team_id) {
                this.a_team_id = a_team_id;
            }

            public int getB_team_id() {
                return b_team_id;
            }

            public void setB_team_id(int b_team_id) {
                this.b_team_id = b_team_id;
            }

            public int getA_score() {
                return a_score;
            }

            public void setA_score(int a_score) {
                this.a_score = a_score;
            }

            public int getB_score() {
                return b_score;
            }

            public void setB_score(int b_score) {
                this.b_score = b_score;
            }

            public int getWin_team_id() {
                return win_team_id;
            }

            public void setWin_team_id(int win_team_id) {
                this.win_team_id = win_team_id;
            }

            public int getAdd_time() {
                return add_time;
            }

            public void setAdd_time(int add_time) {
                this.add_time = add_time;
            }

            public int getSub() {
                return sub;
            }

            public void setSub(int sub) {
                this.sub = sub;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getL_id() {
                return l_id;
            }

            public void setL_id(int l_id) {
                this.l_id = l_id;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * type is a plain int in all three record kinds; no set of allowed values is declared,
             * so the setter accepts any int.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
