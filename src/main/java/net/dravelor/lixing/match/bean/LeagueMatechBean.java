/*
 * Carries one league's home data under the shared reply envelope. The nested record mixes display
 * text, counts kept as Strings, and int flags. Setters exist for id, name, the two times and
 * league_area. Everything else can only be read through its getter.
 */
package net.dravelor.lixing.match.bean;

/**
 * A league's home page.
 */
public class LeagueMatechBean {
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

    /**
     * Returns null until a record is set; every getter below needs a non-null data first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String img;
        private String area_name;
        private String city_name;
        /**
         * Start and end times are Strings, so any date math needs a parse first.
         */
        private String start_time;
        private String end_time;
        /**
         * fans_num, league_num and league_team are Strings, so numeric use needs a parse, which
         * fails on null or non-digits.
         */
        private String fans_num;
        private String league_num;
        private String league_team;
        /**
         * league_area is an int and can be changed through setLeague_area, unlike the flags that
         * follow.
         */
        private int league_area;
        /**
         * is_follow and is_auth are int flags, not booleans, so callers compare them with a
         * number. They default to 0.
         */
        private int is_follow;
        private int is_auth;
        // 1 when the user's team signed up
        private int is_bm;
        // 1 when sign-up is open
        private int open;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getFans_num() {
            return fans_num;
        }

        public String getLeague_num() {
            return league_num;
        }

        public String getLeague_team() {
            return league_team;
        }

        public int getLeague_area() {
            return league_area;
        }

        public void setLeague_area(int league_area) {
            this.league_area = league_area;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public int getIs_bm() {
            return is_bm;
        }

        public int getOpen() {
            return open;
        }
    }
}
