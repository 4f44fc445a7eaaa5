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
        private String start_time;
        private String end_time;
        private String fans_num;
        private String league_num;
        private String league_team;
        private int league_area;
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

        public void setImg(String img) {
            this.img = img;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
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

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getLeague_num() {
            return league_num;
        }

        public void setLeague_num(String league_num) {
            this.league_num = league_num;
        }

        public String getLeague_team() {
            return league_team;
        }

        public void setLeague_team(String league_team) {
            this.league_team = league_team;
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

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(int is_auth) {
            this.is_auth = is_auth;
        }

        public int getIs_bm() {
            return is_bm;
        }

        public void setIs_bm(int is_bm) {
            this.is_bm = is_bm;
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
