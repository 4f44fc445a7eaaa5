/*
 * Holds the list of cities that hold leagues: an error code and message, then a DataBean that
 * wraps the city list, each entry an int id and a name.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Cities that hold leagues.
 */
public class CityBean {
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
         * Null until set; the only field in the DataBean.
         */
        private List<CityListBean> cityList;

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public static class CityListBean {
            private int id;
            private String name;

            /**
             * Builds an empty entry: id 0 and name null until the setters run.
             */
            public CityListBean() {
            }

            /**
             * Builds a filled entry directly, for example CityListBean(3, name) gives id 3 with
             * that name.
             */
            public CityListBean(int id, String name) {
                this.id = id;
                this.name = name;
            }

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
        }
    }
}
