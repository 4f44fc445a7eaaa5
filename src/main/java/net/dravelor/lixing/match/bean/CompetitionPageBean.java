/*
 * Wraps an int error, a message and one DataBean with a name, two side names, an address, a start
 * time and two int codes. Its getters and setters contain no logic, so any meaning of m_type and
 * c_status lies with the code that reads them.
 */
package net.dravelor.lixing.match.bean;

/**
 * Details of a match invitation message.
 */
public class CompetitionPageBean {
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
        private String name;
        /**
         * z_name, k_name and begin_time have getters only, so outside this class they can be
         * assigned only through reflection and stay null until then.
         */
        private String z_name;
        private String k_name;
        private String address;
        private String begin_time;
        /**
         * Both codes read 0 when never set, and neither has a setter, so a missing value looks the
         * same as an explicit 0.
         */
        private int m_type;
        private int c_status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZ_name() {
            return z_name;
        }

        public String getK_name() {
            return k_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public int getM_type() {
            return m_type;
        }

        public int getC_status() {
            return c_status;
        }
    }
}
