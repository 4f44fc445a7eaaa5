/*
 * Holds a reply whose data part carries four counts as Strings and a list of message entries, each
 * with an id, a category number, title, info, add_time and a read flag. Only the envelope and the
 * entries' id and title can be set; the counts and the list are read only.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * The user's messages and unread counts.
 */
public class MessageBean {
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
         * no_see and the other three counts are text, so joining "2" and "3" with + gives "23"
         * unless each is parsed first.
         */
        private String no_see;
        private String league_counts;
        private String competition_counts;
        private String user_counts;
        private List<MessageListBean> message_list;

        public String getNo_see() {
            return no_see;
        }

        public String getLeague_counts() {
            return league_counts;
        }

        public String getCompetition_counts() {
            return competition_counts;
        }

        public String getUser_counts() {
            return user_counts;
        }

        public List<MessageListBean> getMessage_list() {
            return message_list;
        }

        public static class MessageListBean {
            private int id;
            // 1,8 web; 2,6,7,9 league; 3 match; 4 manager; 5 join team
            private int cate_id;
            private String title;
            private String info;
            private String add_time;
            // 0 unread
            private int is_see;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCate_id() {
                return cate_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getInfo() {
                return info;
            }

            public String getAdd_time() {
                return add_time;
            }

            /**
             * is_see has no setter, so no method here can mark a message as seen.
             */
            public int getIs_see() {
                return is_see;
            }
        }
    }
}
