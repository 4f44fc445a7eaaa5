/*
 * Holds an int error, a message string and a list of DataBean entries, each with a getter and
 * setter and no logic. Each DataBean holds one record's team names and scores under the a, b, z
 * and k prefixes, several int counts, a begin time string, a type with its name, and a self_key
 * string paired with a self_value int. Nothing is validated or computed; values come back as set,
 * with 0 or null for anything never set.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class UserHighestBean {

    private int error;
    private String message;
    /**
     * Stays null until setData is called; the list is stored and returned as the same reference,
     * not copied, so edits through either side are shared.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries exist independently of any UserHighestBean instance.
     */
    public static class DataBean {

        private String z_team_name;
        private int z_score;
        private String k_team_name;
        private int k_score;
        /**
         * begin_time is kept as an unparsed string, with no format check.
         */
        private String begin_time;
        /**
         * type is an int and type_name a separate string; nothing here keeps the two in step.
         */
        private int type;
        private String type_name;
        /**
         * assists, blocks, rebounds, steals and total_score are stored independently; total_score
         * is not computed from the others here.
         */
        private int assists;
        private int blocks;
        private String a_team_name;
        private String b_team_name;
        private int a_score;
        private int b_score;
        private int rebounds;
        private int steals;
        /**
         * self_key and self_value are a separate String and int; nothing here ties the key to any
         * of the named count fields.
         */
        private String self_key;
        private int self_value;
        /**
         * c_id reads as 0 when never set, which the class cannot tell apart from a real id of 0.
         */
        private int c_id;
        private int total_score;

        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }

        public int getRebounds() {
            return rebounds;
        }

        public void setRebounds(int rebounds) {
            this.rebounds = rebounds;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSelf_key() {
            return self_key;
        }

        public void setSelf_key(String self_key) {
            this.self_key = self_key;
        }

        public int getSelf_value() {
            return self_value;
        }

        public void setSelf_value(int self_value) {
            this.self_value = self_value;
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

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public int getAssists() {
            return assists;
        }

        public void setAssists(int assists) {
            this.assists = assists;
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

        public int getSteals() {
            return steals;
        }

        public void setSteals(int steals) {
            this.steals = steals;
        }

        public int getBlocks() {
            return blocks;
        }

        public void setBlocks(int blocks) {
            this.blocks = blocks;
        }

        public int getTotal_score() {
            return total_score;
        }

        public void setTotal_score(int total_score) {
            this.total_score = total_score;
        }
    }
}
