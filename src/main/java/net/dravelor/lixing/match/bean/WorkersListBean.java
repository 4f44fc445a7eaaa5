/*
 * Holds an int error, a message string and a single DataBean, each with a getter and setter and no
 * logic. Here data is one object rather than a list. Its nine String fields are independent of
 * each other and stay null when never set.
 */
package net.dravelor.lixing.match.bean;

public class WorkersListBean {

    private int error;
    private String message;
    /**
     * Stays null until setData is called, so getData can return null.
     */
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
     * Static nested, with nine String fields and one getter and setter each; no field is derived
     * from another, and the accessor order differing from the declaration order has no effect.
     */
    public static class DataBean {

        private String jsdb;
        private String jly;
        private String zljly;
        private String jsy;
        private String jgjsy;
        private String zbjlu;
        private String zcp;
        private String dyfcp;
        private String drfcp;

        public String getZcp() {
            return zcp;
        }

        public void setZcp(String zcp) {
            this.zcp = zcp;
        }

        public String getDyfcp() {
            return dyfcp;
        }

        public void setDyfcp(String dyfcp) {
            this.dyfcp = dyfcp;
        }

        public String getDrfcp() {
            return drfcp;
        }

        public void setDrfcp(String drfcp) {
            this.drfcp = drfcp;
        }

        public String getJsdb() {
            return jsdb;
        }

        public void setJsdb(String jsdb) {
            this.jsdb = jsdb;
        }

        public String getJly() {
            return jly;
        }

        public void setJly(String jly) {
            this.jly = jly;
        }

        public String getZljly() {
            return zljly;
        }

        public void setZljly(String zljly) {
            this.zljly = zljly;
        }

        public String getJsy() {
            return jsy;
        }

        public void setJsy(String jsy) {
            this.jsy = jsy;
        }

        public String getJgjsy() {
            return jgjsy;
        }

        public void setJgjsy(String jgjsy) {
            this.jgjsy = jgjsy;
        }

        public String getZbjlu() {
            return zbjlu;
        }

        public void setZbjlu(String zbjlu) {
            this.zbjlu = zbjlu;
        }
    }
}
