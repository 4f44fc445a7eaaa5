package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Bills with the income and expense totals.
 */
public class MyBillListBean {
    private int error;
    private String message;
    private String sr_price;
    private String zc_price;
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

    public String getSr_price() {
        return sr_price;
    }

    public void setSr_price(String sr_price) {
        this.sr_price = sr_price;
    }

    public String getZc_price() {
        return zc_price;
    }

    public void setZc_price(String zc_price) {
        this.zc_price = zc_price;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String realname;
        private String time;
        private String finance_type;
        private String price;
        private String remark;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getFinance_type() {
            return finance_type;
        }

        public void setFinance_type(String finance_type) {
            this.finance_type = finance_type;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
