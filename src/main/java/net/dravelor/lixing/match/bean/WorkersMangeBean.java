/*
 * Holds a DataBean with nine lists, one per staff role, beside an int error and a message. Each
 * role list holds its own empty subclass of WorkerBean, so all rows share uid, nickname and avatar
 * while the list type still records which role a row came from. Each list has its own getter and
 * setter, and any of them stays null until set.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A league's staff by role; each role's people are paired into rows by WorkersManageListBean.
 */
public class WorkersMangeBean {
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

    /**
     * Because the element types differ, a List<ZcpBean> cannot be passed where a List<WorkerBean>
     * is expected; code that treats all roles alike should accept List<? extends WorkerBean>.
     */
    public static class DataBean {
        private List<ZcpBean> zcp;
        private List<FirstFcpBean> first_fcp;
        private List<SecondFcpBean> second_fcp;
        private List<JsdbBean> jsdb;
        private List<JlyBean> jly;
        private List<ZlJlyBean> zl_jly;
        private List<JsyBean> jsy;
        private List<GzJsyBean> gz_jsy;
        /**
         * The nine fields are independent, so a person holding two roles appears as two separate
         * objects, one in each list.
         */
        private List<ZbBean> zb;

        /**
         * Returns the stored list itself, so changes made to the returned list also change this
         * bean; the other getters behave the same.
         */
        public List<ZcpBean> getZcp() {
            return zcp;
        }

        /**
         * Stores the given list reference, so later changes by the caller to that list show
         * through this bean too.
         */
        public void setZcp(List<ZcpBean> zcp) {
            this.zcp = zcp;
        }

        public List<FirstFcpBean> getFirst_fcp() {
            return first_fcp;
        }

        public void setFirst_fcp(List<FirstFcpBean> first_fcp) {
            this.first_fcp = first_fcp;
        }

        public List<SecondFcpBean> getSecond_fcp() {
            return second_fcp;
        }

        public void setSecond_fcp(List<SecondFcpBean> second_fcp) {
            this.second_fcp = second_fcp;
        }

        public List<JsdbBean> getJsdb() {
            return jsdb;
        }

        public void setJsdb(List<JsdbBean> jsdb) {
            this.jsdb = jsdb;
        }

        public List<JlyBean> getJly() {
            return jly;
        }

        public void setJly(List<JlyBean> jly) {
            this.jly = jly;
        }

        public List<ZlJlyBean> getZl_jly() {
            return zl_jly;
        }

        public void setZl_jly(List<ZlJlyBean> zl_jly) {
            this.zl_jly = zl_jly;
        }

        public List<JsyBean> getJsy() {
            return jsy;
        }

        public void setJsy(List<JsyBean> jsy) {
            this.jsy = jsy;
        }

        public List<GzJsyBean> getGz_jsy() {
            return gz_jsy;
        }

        public void setGz_jsy(List<GzJsyBean> gz_jsy) {
            this.gz_jsy = gz_jsy;
        }

        public List<ZbBean> getZb() {
            return zb;
        }

        public void setZb(List<ZbBean> zb) {
            this.zb = zb;
        }

        /**
         * One staff member; the role classes below share it, so one list row can show any role.
         */
        public static class WorkerBean {
            /**
             * An int with no setter, unlike nickname and avatar; it defaults to 0 when never set,
             * so a 0 uid can mean the value was absent.
             */
            private int uid;
            private String nickname;
            private String avatar;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /** Chief referee. */
        public static class ZcpBean extends WorkerBean {
        }

        /** First assistant referee. */
        public static class FirstFcpBean extends WorkerBean {
        }

        /** Second assistant referee. */
        public static class SecondFcpBean extends WorkerBean {
        }

        /** Technical delegate. */
        public static class JsdbBean extends WorkerBean {
        }

        /** Recorder. */
        public static class JlyBean extends WorkerBean {
        }

        /** Assistant recorder. */
        public static class ZlJlyBean extends WorkerBean {
        }

        /** Timekeeper. */
        public static class JsyBean extends WorkerBean {
        }

        /** Shot-clock operator. */
        public static class GzJsyBean extends WorkerBean {
        }

        /** Live streamer. */
        public static class ZbBean extends WorkerBean {
        }
    }
}
