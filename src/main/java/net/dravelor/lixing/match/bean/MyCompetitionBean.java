/*
 * Holds one response as an int error, three further int counters (more, start_count, end_count)
 * and a List of ListBean records. Each ListBean carries thirty-two fields. These are ids, scores,
 * names and log strings for four team slots prefixed z_, k_, a_ and b_, several separate date and
 * time strings, l_name, a String team_id and playUrl. Unlike MatchHistoryBean, MatchInfoBean and
 * MatchListBean, it has no message field. All members are plain storage, so consistency between
 * the counters and the list is up to the code that fills them.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class MyCompetitionBean {

    /**
     * error : 0
     * more : 0
     * start_count : 0
     * end_count : 0
     * list : [{"m_id":0,"z_team_id":0,"k_team_id":0,"a_team_id":0,"b_team_id":0,"l_id":0,"z_score":0,"k_score":0,"a_score":0,"b_score":0,"status":0,"type":0,"l_name":"","z_team_name":"","k_team_name":"","z_log":"","k_log":"","times":"","date":"","week":"","time":"","a_team_name":"","b_team_name":"","a_log":"","b_log":"","g_type_name":"","sec":"","team_id":"","a_team_log":"","b_team_log":"","playUrl":"","c_id":0}]
     */

    private int error;
    /**
     * more, start_count and end_count are independent ints; none is computed from the size of
     * list, so they can disagree with it.
     */
    private int more;
    private int start_count;
    private int end_count;
    /**
     * Null on a fresh instance; getList() returns the stored list itself, so edits made through it
     * change this bean.
     */
    private List<ListBean> list;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public int getStart_count() {
        return start_count;
    }

    public void setStart_count(int start_count) {
        this.start_count = start_count;
    }

    public int getEnd_count() {
        return end_count;
    }

    public void setEnd_count(int end_count) {
        this.end_count = end_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Fields are declared in one order and their accessors in another, so find members by name.
     * Each of the thirty-two fields has exactly one getter and one setter.
     */
    public static class ListBean {
        /**
         * m_id : 0
         * z_team_id : 0
         * k_team_id : 0
         * a_team_id : 0
         * b_team_id : 0
         * l_id : 0
         * z_score : 0
         * k_score : 0
         * a_score : 0
         * b_score : 0
         * status : 0
         * type : 0
         * l_name :
         * z_team_name :
         * k_team_name :
         * z_log :
         * k_log :
         * times :
         * date :
         * week :
         * time :
         * a_team_name :
         * b_team_name :
         * a_log :
         * b_log :
         * g_type_name :
         * sec :
         * team_id :
         * a_team_log :
         * b_team_log :
         * playUrl :
         * c_id : 0
         */

        private int m_id;
        /**
         * Team ids for all four slots are ints defaulting to 0, while team_id further down is a
         * String; this class converts neither into the other.
         */
        private int z_team_id;
        private int k_team_id;
        private int a_team_id;
        private int b_team_id;
        private int l_id;
        /**
         * Four scores, one per slot, each stored alone; no sum or winner is derived from them in
         * this class.
         */
        private int z_score;
        private int k_score;
        private int a_score;
        private int b_score;
        /**
         * status, type and c_id are bare ints with no declared set of allowed values, so their
         * setters accept any int.
         */
        private int status;
        private int type;
        private String l_name;
        private String z_team_name;
        private String k_team_name;
        /**
         * Each slot's log string is kept apart from its name. The a and b slots have two such
         * strings each, a_log/b_log and a_team_log/b_team_log, set independently of each other.
         */
        private String z_log;
        private String k_log;
        /**
         * times, date, week, time and sec are five separate strings. None is parsed or derived
         * from another, so a change to one leaves the others as they were.
         */
        private String times;
        private String date;
        private String week;
        private String time;
        private String a_team_name;
        private String b_team_name;
        private String a_log;
        private String b_log;
        private String g_type_name;
        private String sec;
        /**
         * The only id held as a String, so it may hold text that is not a number; nothing here
         * checks its content.
         */
        private String team_id;
        private String a_team_log;
        private String b_team_log;
        /**
         * Null unless set, like every String field here, even though the sample shows empty
         * strings.
         */
        private String playUrl;
        private int c_id;

        public String getSec() {
            return sec;
        }

        public void setSec(String sec) {
            this.sec = sec;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        /**
         * Returns 0 when c_id was never set, the same as the sample's value, so an explicit 0 and
         * an absent one look alike.
         */
        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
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

        public String getZ_log() {
            return z_log;
        }

        public void setZ_log(String z_log) {
            this.z_log = z_log;
        }

        public String getK_log() {
            return k_log;
        }

        public void setK_log(String k_log) {
            this.k_log = k_log;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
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

        public String getG_type_name() {
            return g_type_name;
        }

        public void setG_type_name(String g_type_name) {
            this.g_type_name = g_type_name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getL_name() {
            return l_name;
        }

        public void setL_name(String l_name) {
            this.l_name = l_name;
        }

        public int getZ_score() {
            return z_score;
        }

        public void setZ_score(int z_score) {
            this.z_score = z_score;
        }

        public int getK_score() {
            return k_score;
        }

        public void setK_score(int k_score) {
            this.k_score = k_score;
        }

        public String getA_team_log() {
            return a_team_log;
        }

        public void setA_team_log(String a_team_log) {
            this.a_team_log = a_team_log;
        }

        public String getB_team_log() {
            return b_team_log;
        }

        public void setB_team_log(String b_team_log) {
            this.b_team_log = b_team_log;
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

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }



        /**
         * The id accessors are grouped at the end of the class, apart from the names and scores
         * that share their slot prefixes.
         */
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

        public int getL_id() {
            return l_id;
        }

        /**
         * Stores the value as given; l_id is an int while l_name is a separate String, and setting
         * one does not touch the other.
         */
        public void setL_id(int l_id) {
            this.l_id = l_id;
        }
    }
}
