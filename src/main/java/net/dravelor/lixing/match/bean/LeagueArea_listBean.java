/*
 * Wraps a list of area rows next to the shared error code and message. The outer fields have
 * setters. The nested rows have setters only for id and type, so code here can only read the rest.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Areas (groups, knockout rounds ...) of a league.
 */
public class LeagueArea_listBean {
    private int error;
    private String message;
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

    /**
     * Returns null until the list is set, so callers must check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One area row. Its int fields default to 0 and its String fields to null when nothing fills
     * them.
     */
    public static class DataBean {
        private int id;
        private int type;
        private String area_name;
        private String group_name;
        private int group_num;
        private int team_num;
        private int match_num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * area_name and the fields below it have no setters; their values cannot be changed
         * through this class.
         */
        public String getArea_name() {
            return area_name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getGroup_num() {
            return group_num;
        }

        public int getTeam_num() {
            return team_num;
        }

        public int getMatch_num() {
            return match_num;
        }
    }
}
