/*
 * Holds a response made of an int error, a message string and a data object whose only content is
 * a list of match rows. Each ListBean row pairs two sides through matching z_ and k_ fields: a
 * team id, a team name, a log string and a score for each. Alongside those, each row keeps the
 * match id, time, status, type and a play address. Callers reach a row through getData(), then
 * getList(), then an index, and either of the first two may return null when nothing set it.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's matches.
 */
public class TeamCompetition_listBean {
    /**
     * Stays 0 until set, because an int field defaults to zero; the same holds for every int field
     * in this file.
     */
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
        /**
         * Null until setList is called, so a reader must handle both a null list and an empty one.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            /**
             * Kept as text rather than a date type, so any parsing or formatting of the time falls
             * to the code that displays it.
             */
            private String time;
            // 1 3v3, otherwise 5v5
            private int m_type;
            private int status;
            private int z_team_id;
            private int k_team_id;
            private String z_team_name;
            private String k_team_name;
            /**
             * z_log, k_log, both scores and playUrl have getters only, so code using this class
             * can read them but cannot change them through it.
             */
            private String z_log;
            private String k_log;
            /**
             * The scores are ints here but Strings in WonderfulVideoBean rows, so display code
             * shared between the two needs a conversion.
             */
            private int z_score;
            private int k_score;
            private String playUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getM_type() {
                return m_type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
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

            public String getK_log() {
                return k_log;
            }

            public int getZ_score() {
                return z_score;
            }

            public int getK_score() {
                return k_score;
            }

            public String getPlayUrl() {
                return playUrl;
            }
        }
    }
}
