package net.dravelor.lixing.ui.bean;

import java.util.List;

/**
 * Event log of a league match ("record_list" on the socket; the whole message is parsed).
 */
public class RecordListBean {
    /**
     * error and message describe the answer; the log itself is under data.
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
         * There is one entry per logged event, in the order the message lists them.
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
             * team_id, sub and add_time have no setters, so only parsing the message sets them.
             */
            private int team_id;
            // period: 1-4, above 4 overtime
            private int sub;
            private String content;
            /**
             * The time is kept as the text sent, not parsed.
             */
            private String add_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTeam_id() {
                return team_id;
            }

            public int getSub() {
                return sub;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
