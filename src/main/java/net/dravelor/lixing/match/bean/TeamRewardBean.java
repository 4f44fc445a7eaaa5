package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * A team's awards (team/reward), shown by HonorFragment like the personal honours.
 */
public class TeamRewardBean {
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * type 1-6 picks the award icon as in PersonalHonorActivity.
     */
    public static class DataBean {
        private int type;
        private String r_name;
        private String name;
        private String img;
        private String address;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getR_name() {
            return r_name;
        }

        public void setR_name(String r_name) {
            this.r_name = r_name;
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

        public void setImg(String img) {
            this.img = img;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
