/*
 * Models a response holding an int error, a String message and a DataBean. DataBean keeps two
 * counts and two lists: competition entries with two teams' ids, names, images and time values,
 * and c_workers_list entries with an id, type, status, two team names and a begin time. The
 * classes only store and return values; nothing keeps the counts equal to the list sizes or
 * converts between the time fields.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

public class JoinBsBean {
    /**
     * error : null
     * message : null
     * data : {"competition":[{"id":8,"z_team_id":5,"z_team_name":"t5","z_team_img":"555","k_team_id":4,"k_team_name":"t4","k_team_img":"444","begin_time":1592629672,"time":"22:41","day":"06-20"}],"c_workers_list":[{"c_id":10,"type":1,"status":2,"z_team_name":"t3","k_team_name":"t8","begin_time":"06-19 17:00"}]}
     */

    private int error;
    private String message;
    private DataBean data;

    /**
     * Primitive int, so it reads 0 whenever no value was set, even though the sample shows null.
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
     * Returns null unless data was set; check it before reading the counts or lists.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This count is not in the sample, so when absent it stays at the primitive default 0. It
         * is stored separately from the size of competition.
         */
        private int competition_count;
        /**
         * Likewise separate from c_workers_list and 0 when absent.
         */
        private int c_workers_count;
        private List<CompetitionBean> competition;
        private List<CWorkersListBean> c_workers_list;

        public int getCompetition_count() {
            return competition_count;
        }

        public void setCompetition_count(int competition_count) {
            this.competition_count = competition_count;
        }

        public int getC_workers_count() {
            return c_workers_count;
        }

        public void setC_workers_count(int c_workers_count) {
            this.c_workers_count = c_workers_count;
        }

        /**
         * Returns the stored reference, or null when never set; edits through it change this
         * bean's list.
         */
        public List<CompetitionBean> getCompetition() {
            return competition;
        }

        public void setCompetition(List<CompetitionBean> competition) {
            this.competition = competition;
        }

        /**
         * Same contract as getCompetition, for c_workers_list.
         */
        public List<CWorkersListBean> getC_workers_list() {
            return c_workers_list;
        }

        public void setC_workers_list(List<CWorkersListBean> c_workers_list) {
            this.c_workers_list = c_workers_list;
        }

        /**
         * One competition entry. begin_time is an int, while time and day are separate Strings,
         * such as "22:41" and "06-20" in the sample; no code here derives one from the other.
         */
        public static class CompetitionBean {
            /**
             * id : 8
             * z_team_id : 5
             * z_team_name : t5
             * z_team_img : 555
             * k_team_id : 4
             * k_team_name : t4
             * k_team_img : 444
             * begin_time : 1592629672
             * time : 22:41
             * day : 06-20
             */

            private int id;
            private int z_team_id;
            private String z_team_name;
            /**
             * Kept as a String exactly as received; the sample holds "555", not a path.
             */
            private String z_team_img;
            private int k_team_id;
            private String k_team_name;
            private String k_team_img;
            /**
             * An int here, whereas CWorkersListBean keeps begin_time as a String. The two are not
             * interchangeable.
             */
            private int begin_time;
            private String time;
            /**
             * Kept as text with no parsing. The sample "06-20" carries no year.
             */
            private String day;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getZ_team_id() {
                return z_team_id;
            }

            public void setZ_team_id(int z_team_id) {
                this.z_team_id = z_team_id;
            }

            public String getZ_team_name() {
                return z_team_name;
            }

            public void setZ_team_name(String z_team_name) {
                this.z_team_name = z_team_name;
            }

            public String getZ_team_img() {
                return z_team_img;
            }

            public void setZ_team_img(String z_team_img) {
                this.z_team_img = z_team_img;
            }

            public int getK_team_id() {
                return k_team_id;
            }

            public void setK_team_id(int k_team_id) {
                this.k_team_id = k_team_id;
            }

            public String getK_team_name() {
                return k_team_name;
            }

            public void setK_team_name(String k_team_name) {
                this.k_team_name = k_team_name;
            }

            public String getK_team_img() {
                return k_team_img;
            }

            public void setK_team_img(String k_team_img) {
                this.k_team_img = k_team_img;
            }

            public int getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(int begin_time) {
                this.begin_time = begin_time;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }

        /**
         * One c_workers_list entry. type and status are plain ints, 1 and 2 in the sample, and
         * nothing here maps them to meanings.
         */
        public static class CWorkersListBean {
            /**
             * c_id : 10
             * type : 1
             * status : 2
             * z_team_name : t3
             * k_team_name : t8
             * begin_time : 06-19 17:00
             */

            private int c_id;
            private int type;
            private int status;
            private String z_team_name;
            private String k_team_name;
            /**
             * A single String that combines day and time, such as "06-19 17:00". It is never split
             * or parsed here.
             */
            private String begin_time;

            public int getC_id() {
                return c_id;
            }

            public void setC_id(int c_id) {
                this.c_id = c_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Returns the raw int as stored, with no range check.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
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

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }
        }
    }
}
