/*
 * Holds a reply made of an int error, a String message and a data part whose list carries one id,
 * name and img per entry. Nothing here checks or converts values, and each getter hands back the
 * stored field, which stays at 0 or null until set.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Teams found by name, to invite into a league.
 */
public class League_teamBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private String name;
            /**
             * img has no setter, so code in this document never assigns it, and it reads null
             * unless something writes the field directly.
             */
            private String img;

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
        }
    }
}
