/*
 * Lists items for sale, each with a String id, name and price and an int count. The outer list and
 * most item fields have setters. Only price cannot be changed after it is filled.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Paid services on sale for a league or team.
 */
public class LeagueGoodsListBean {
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
     * Returns null until the list is set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * The price is text, so sums or comparisons need a parse, and a null or malformed value
         * fails it.
         */
        private String price;
        private int num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        /**
         * num is the one mutable number on an item, so a screen can change a chosen quantity in
         * place on the same object.
         */
        public void setNum(int num) {
            this.num = num;
        }
    }
}
