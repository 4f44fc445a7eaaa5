/*
 * Holds the scorer's phrase list: an error code, a message, and a list of DataBean entries, each
 * pairing a rule name with its content.
 */
package net.dravelor.lixing.ui.bean;

import java.util.List;

/**
 * The spoken phrases the scorer understands, each with what it records.
 */
public class StatisticsListBean {
    private int error;
    private String message;
    /**
     * A list at the top level, not wrapped in a further object as some other answers are.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * rule_name can only be read here; content can be both read and replaced.
         */
        private String rule_name;
        private String content;

        public String getRule_name() {
            return rule_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
