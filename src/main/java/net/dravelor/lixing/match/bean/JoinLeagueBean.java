/*
 * Wraps an int error, a message and a DataBean with two int counts and a list of LeagueWorkersBean
 * entries, each with an int m_id, name, area name, begin time, type and status. The counts are
 * stored apart from the list, so nothing here keeps league_count or workers_count equal to the
 * list's size.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * League work the user takes part in (referee, recorder ...).
 */
public class JoinLeagueBean {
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
         * Both counts read 0 when never set; for example, a league_workers list of 3 entries can
         * sit beside a workers_count of 0 if the count was never filled.
         */
        private int league_count;
        private int workers_count;
        /**
         * No setter, so it stays null unless filled through reflection; once filled, it is
         * returned by reference.
         */
        private List<LeagueWorkersBean> league_workers;

        /**
         * Leaves both counts at 0 and the list null until they are filled.
         */
        public DataBean() {
        }

        public int getLeague_count() {
            return league_count;
        }

        public void setLeague_count(int league_count) {
            this.league_count = league_count;
        }

        public int getWorkers_count() {
            return workers_count;
        }

        public void setWorkers_count(int workers_count) {
            this.workers_count = workers_count;
        }

        public List<LeagueWorkersBean> getLeague_workers() {
            return league_workers;
        }

        public static class LeagueWorkersBean {
            /**
             * Getter only; reads 0 when never set.
             */
            private int m_id;
            private String name;
            private String area_name;
            private String begin_time;
            /**
             * type and status are ints that read 0 when never set, and no values are named in this
             * class; both have setters, so callers can change them in place.
             */
            private int type;
            private int status;

            public int getM_id() {
                return m_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
