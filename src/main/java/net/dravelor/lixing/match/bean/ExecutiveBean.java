/*
 * Models a response holding an int error, a String message and a DataBean. DataBean carries a
 * begin_time, four int role fields, a count and two lists: c_list of CListBean and l_list of
 * LListBean. Each entry class repeats the four role fields and adds a match_type. Every class only
 * stores and returns values; nothing parses strings, validates ids or keeps count in line with the
 * list sizes.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class ExecutiveBean {

    /**
     * error : null
     * message : null
     * data : {"begin_time":"","referee":0,"first_referee":0,"second_referee":0,"recorder":0,"count":3,"c_list":[{"c_id":2,"z_team_id":1,"k_team_id":2,"type":"1","uid":19,"add_time":1594026499,"img":"/uploads/1/20200504/0e9288923d1daacefa7040089a1a6a9e.jpg","referee":0,"first_referee":0,"second_referee":0,"recorder":38,"z_team_name":"t1","k_team_name":"t2","z_team_log":"/uploads/20200706/d9377f33da2e51dd441f854141d1ebe7.png","k_team_log":"/uploads/20200706/38e1186f05247c294b050bc82b4c018d.png","match_type":2},{"c_id":3,"z_team_id":1,"k_team_id":3,"type":"1","uid":19,"add_time":1594026503,"img":"/uploads/1/20200504/0e9288923d1daacefa7040089a1a6a9e.jpg","referee":0,"first_referee":0,"second_referee":0,"recorder":0,"z_team_name":"t1","k_team_name":"t3","z_team_log":"/uploads/20200706/d9377f33da2e51dd441f854141d1ebe7.png","k_team_log":"/uploads/20200706/6219c49b87e2e0a3675ed0355867dc2a.png","match_type":1},{"c_id":6,"z_team_id":1,"k_team_id":4,"type":"1","uid":19,"add_time":1594026513,"img":"/uploads/1/20200504/0e9288923d1daacefa7040089a1a6a9e.jpg","referee":0,"first_referee":0,"second_referee":0,"recorder":0,"z_team_name":"t1","k_team_name":"t4","z_team_log":"/uploads/20200706/d9377f33da2e51dd441f854141d1ebe7.png","k_team_log":"/uploads/20200706/96964331678cd7755cdc7ffb81e505c0.png","match_type":1}],"l_list":[{"m_ids":"1,2,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18","name":"1","uid":1,"add_time":1592552623,"img":"1","referee":4,"first_referee":0,"second_referee":18,"recorder":1,"match_type":1}]}
     */

    private int error;
    private String message;
    private DataBean data;

    /**
     * Primitive int, so it reads 0 whenever no value was set, although the sample shows null.
     */
    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Returns null when no message was set.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null unless data was set; check it before reading the lists or role fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Top-level data. Its referee, first_referee, second_referee and recorder are separate fields
     * from the same-named ones in each list entry, so setting one here changes none of the others.
     */
    public static class DataBean {
        /**
         * begin_time :
         * referee : 0
         * first_referee : 0
         * second_referee : 0
         * recorder : 0
         * count : 3
         * c_list : [{"c_id":2,"z_team_id":1,"k_team_id":2,"type":"1","uid":19,"add_time":1594026499,"img":"/uploads/1/20200504/0e9288923d1daacefa7040089a1a6a9e.jpg","referee":0,"first_referee":0,"second_referee":0,"recorder":38,"z_team_name":"t1","k_team_name":"t2","z_team_log":"/uploads/20200706/d9377f33da2e51dd441f854141d1ebe7.png","k_team_log":"/uploads/20200706/38e1186f05247c294b050bc82b4c018d.png","match_type":2},{"c_id":3,"z_team_id":1,"k_team_id":3,"type":"1","uid":19,"add_time":1594026503,"img":"/uploads/1/20200504/0e9288923d1daacefa7040089a1a6a9e.jpg","referee":0,"first_referee":0,"second_referee":0,"recorder":0,"z_team_name":"t1","k_team_name":"t3","z_team_log":"/uploads/20200706/d9377f33da2e51dd441f854141d1ebe7.png","k_team_log":"/uploads/20200706/6219c49b87e2e0a3675ed0355867dc2a.png","match_type":1},{"c_id":6,"z_team_id":1,"k_team_id":4,"type":"1","uid":19,"add_time":1594026513,"img":"/uploads/1/20200504/0e9288923d1daacefa7040089a1a6a9e.jpg","referee":0,"first_referee":0,"second_referee":0,"recorder":0,"z_team_name":"t1","k_team_name":"t4","z_team_log":"/uploads/20200706/d9377f33da2e51dd441f854141d1ebe7.png","k_team_log":"/uploads/20200706/96964331678cd7755cdc7ffb81e505c0.png","match_type":1}]
         * l_list : [{"m_ids":"1,2,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18","name":"1","uid":1,"add_time":1592552623,"img":"1","referee":4,"first_referee":0,"second_referee":18,"recorder":1,"match_type":1}]
         */

        private String begin_time;
        /**
         * Like the other role ids here, this is a plain int. The sample holds 0, and no code here
         * gives 0 any special meaning.
         */
        private int referee;
        private int first_referee;
        private int second_referee;
        private int recorder;
        /**
         * Stored on its own. The sample has count 3 and three c_list entries, but nothing here
         * keeps the two equal.
         */
        private int count;
        private List<CListBean> c_list;
        private List<LListBean> l_list;

        /**
         * begin_time is kept as a String at this level and no format is enforced; the sample holds
         * an empty string.
         */
        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public int getReferee() {
            return referee;
        }

        public void setReferee(int referee) {
            this.referee = referee;
        }

        public int getFirst_referee() {
            return first_referee;
        }

        public void setFirst_referee(int first_referee) {
            this.first_referee = first_referee;
        }

        public int getSecond_referee() {
            return second_referee;
        }

        public void setSecond_referee(int second_referee) {
            this.second_referee = second_referee;
        }

        public int getRecorder() {
            return recorder;
        }

        public void setRecorder(int recorder) {
            this.recorder = recorder;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored reference, not a copy, so edits through it change this bean's list.
         * Returns null if the list was never set.
         */
        public List<CListBean> getC_list() {
            return c_list;
        }

        public void setC_list(List<CListBean> c_list) {
            this.c_list = c_list;
        }

        /**
         * Same as c_list: the stored reference, or null when l_list was never set.
         */
        public List<LListBean> getL_list() {
            return l_list;
        }

        public void setL_list(List<LListBean> l_list) {
            this.l_list = l_list;
        }

        /**
         * One c_list entry. It carries two team ids, each with its own name and logo path, plus
         * its own four role fields, type, uid, add_time, img and match_type.
         */
        public static class CListBean {
            /**
             * c_id : 2
             * z_team_id : 1
             * k_team_id : 2
             * type : 1
             * uid : 19
             * add_time : 1594026499
             * img : /uploads/1/20200504/0e9288923d1daacefa7040089a1a6a9e.jpg
             * referee : 0
             * first_referee : 0
             * second_referee : 0
             * recorder : 38
             * z_team_name : t1
             * k_team_name : t2
             * z_team_log : /uploads/20200706/d9377f33da2e51dd441f854141d1ebe7.png
             * k_team_log : /uploads/20200706/38e1186f05247c294b050bc82b4c018d.png
             * match_type : 2
             */

            private int c_id;
            /**
             * Goes with z_team_name and z_team_log. Nothing here checks that the three describe
             * the same team.
             */
            private int z_team_id;
            /**
             * Goes with k_team_name and k_team_log, again with no consistency check.
             */
            private int k_team_id;
            /**
             * Kept as a String even though the sample value "1" looks numeric. Compare it as text,
             * for example "1".equals(getType()).
             */
            private String type;
            private int uid;
            private int add_time;
            /**
             * Kept exactly as received, with no prefix added and no check on its form.
             */
            private String img;
            private int referee;
            private int first_referee;
            private int second_referee;
            /**
             * Entry-level recorder. In the sample it is 38 in the first entry, while the top-level
             * recorder is 0, which shows the two are independent.
             */
            private int recorder;
            private String z_team_name;
            private String k_team_name;
            private String z_team_log;
            private String k_team_log;
            /**
             * Stored as an int with no range check, so values other than the two in its note pass
             * through unchanged.
             */
            private int match_type;//1是公开     2是内部

            public int getC_id() {
                return c_id;
            }

            public void setC_id(int c_id) {
                this.c_id = c_id;
            }

            public int getZ_team_id() {
                return z_team_id;
            }

            public void setZ_team_id(int z_team_id) {
                this.z_team_id = z_team_id;
            }

            public int getK_team_id() {
                return k_team_id;
            }

            public void setK_team_id(int k_team_id) {
                this.k_team_id = k_team_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getAdd_time() {
                return add_time;
            }

            public void setAdd_time(int add_time) {
                this.add_time = add_time;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getReferee() {
                return referee;
            }

            public void setReferee(int referee) {
                this.referee = referee;
            }

            public int getFirst_referee() {
                return first_referee;
            }

            public void setFirst_referee(int first_referee) {
                this.first_referee = first_referee;
            }

            public int getSecond_referee() {
                return second_referee;
            }

            public void setSecond_referee(int second_referee) {
                this.second_referee = second_referee;
            }

            public int getRecorder() {
                return recorder;
            }

            public void setRecorder(int recorder) {
                this.recorder = recorder;
            }

            public String getZ_team_name() {
                return z_team_name;
            }

            public void setZ_team_name(String z_team_name) {
                this.z_team_name = z_team_name;
            }

            public String getK_team_name() {
                return k_team_name;
            }

            public void setK_team_name(String k_team_name) {
                this.k_team_name = k_team_name;
            }

            public String getZ_team_log() {
                return z_team_log;
            }

            public void setZ_team_log(String z_team_log) {
                this.z_team_log = z_team_log;
            }

            public String getK_team_log() {
                return k_team_log;
            }

            public void setK_team_log(String k_team_log) {
                this.k_team_log = k_team_log;
            }

            /**
             * Returns the raw int; mapping it to a label is left to the caller.
             */
            public int getMatch_type() {
                return match_type;
            }

            public void setMatch_type(int match_type) {
                this.match_type = match_type;
            }
        }

        /**
         * One l_list entry. It has no team id, name or logo fields; instead it carries m_ids, name
         * and img, along with the four role fields, uid, add_time and match_type.
         */
        public static class LListBean {
            /**
             * m_ids : 1,2,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18
             * name : 1
             * uid : 1
             * add_time : 1592552623
             * img : 1
             * referee : 4
             * first_referee : 0
             * second_referee : 18
             * recorder : 1
             * match_type : 1
             */

            private String m_ids;
            /**
             * Kept as a String even when it looks numeric, as "1" does in the sample.
             */
            private String name;
            private int uid;
            private int add_time;
            /**
             * Kept unchanged; the sample holds "1" here, not a path.
             */
            private String img;
            private int referee;
            private int first_referee;
            private int second_referee;
            private int recorder;
            private int match_type;

            /**
             * Returns one comma-separated String, such as "1,2,4", which is never split here. A
             * caller splitting on "," gets the parts "1", "2" and "4" as Strings.
             */
            public String getM_ids() {
                return m_ids;
            }

            /**
             * Stores the whole string as given; no order or duplicate check is applied to the ids.
             */
            public void setM_ids(String m_ids) {
                this.m_ids = m_ids;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getAdd_time() {
                return add_time;
            }

            public void setAdd_time(int add_time) {
                this.add_time = add_time;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            /**
             * Each role getter and setter reads or writes only its own field in this entry.
             */
            public int getReferee() {
                return referee;
            }

            public void setReferee(int referee) {
                this.referee = referee;
            }

            public int getFirst_referee() {
                return first_referee;
            }

            public void setFirst_referee(int first_referee) {
                this.first_referee = first_referee;
            }

            public int getSecond_referee() {
                return second_referee;
            }

            public void setSecond_referee(int second_referee) {
                this.second_referee = second_referee;
            }

            public int getRecorder() {
                return recorder;
            }

            public void setRecorder(int recorder) {
                this.recorder = recorder;
            }

            public int getMatch_type() {
                return match_type;
            }

            public void setMatch_type(int match_type) {
                this.match_type = match_type;
            }
        }
    }
}
