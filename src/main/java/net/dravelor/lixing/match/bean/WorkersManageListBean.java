/*
 * Holds the same kinds of records as WorkersMangeBean.DataBean, regrouped into left/right pairs.
 * Each of the nine list fields holds elements of a nested pair class, and each pair class keeps
 * one left and one right instance of a matching WorkersMangeBean.DataBean type. No method here
 * builds, sorts or checks pairs; the outer object and every pair are filled only through setters.
 * Each field starts as null, and each getter returns the stored reference unchanged. Callers must
 * therefore null-check the lists and both sides of every pair, and changes made to a returned list
 * show up in this bean.
 */
package net.dravelor.lixing.match.bean;

import java.util.List;

/**
 * Every list keeps pairs rather than single entries, so a list of n pairs can carry up to 2n
 * entries.
 */
public  class WorkersManageListBean  {
    /**
     * Pairs of ZcpBean entries; stays null until setZcp is called, since nothing here swaps null
     * for an empty list.
     */
    private List<ZcpListBean> zcp;

    /**
     * first_fcp and second_fcp use separate pair classes because their entries are different
     * DataBean types, FirstFcpBean and SecondFcpBean, although the pair shape is the same.
     */
    private List<FirstFcpListBean> first_fcp;

    private List<SecondFcpListBean> second_fcp;

    /**
     * Pairs of JsdbBean entries; null until set.
     */
    private List<JsdbListBean> jsdb;

    /**
     * Pairs of JlyBean entries, kept apart from zl_jly because ZlJlyBean is a distinct type.
     */
    private List<JlyListBean> jly;

    /**
     * Pairs of ZlJlyBean entries; null until set.
     */
    private List<ZlJlyListBean> zl_jly;

    /**
     * Pairs of JsyBean entries, kept apart from gz_jsy because GzJsyBean is a distinct type.
     */
    private List<JsyListBean> jsy;

    /**
     * Pairs of GzJsyBean entries; null until set.
     */
    private List<GzJsyListBean> gz_jsy;

    /**
     * Pairs of ZbBean entries; null until set.
     */
    private List<ZbListBean> zb;

    /**
     * Returns the stored list itself, not a copy, or null if it was never set; the other getters
     * below behave the same way.
     */
    public List<ZcpListBean> getZcp() {
        return zcp;
    }

    /**
     * Stores the caller's list reference as given, and passing null clears the field; the other
     * setters below behave the same way.
     */
    public void setZcp(List<ZcpListBean> zcp) {
        this.zcp = zcp;
    }

    /**
     * Accessor names keep the field's underscore, so renaming a field means renaming its getter
     * and setter with it.
     */
    public List<FirstFcpListBean> getFirst_fcp() {
        return first_fcp;
    }

    public void setFirst_fcp(List<FirstFcpListBean> first_fcp) {
        this.first_fcp = first_fcp;
    }

    public List<SecondFcpListBean> getSecond_fcp() {
        return second_fcp;
    }

    public void setSecond_fcp(List<SecondFcpListBean> second_fcp) {
        this.second_fcp = second_fcp;
    }

    public List<JsdbListBean> getJsdb() {
        return jsdb;
    }

    public void setJsdb(List<JsdbListBean> jsdb) {
        this.jsdb = jsdb;
    }

    public List<JlyListBean> getJly() {
        return jly;
    }

    public void setJly(List<JlyListBean> jly) {
        this.jly = jly;
    }

    public List<ZlJlyListBean> getZl_jly() {
        return zl_jly;
    }

    public void setZl_jly(List<ZlJlyListBean> zl_jly) {
        this.zl_jly = zl_jly;
    }

    public List<JsyListBean> getJsy() {
        return jsy;
    }

    public void setJsy(List<JsyListBean> jsy) {
        this.jsy = jsy;
    }

    public List<GzJsyListBean> getGz_jsy() {
        return gz_jsy;
    }

    public void setGz_jsy(List<GzJsyListBean> gz_jsy) {
        this.gz_jsy = gz_jsy;
    }

    public List<ZbListBean> getZb() {
        return zb;
    }

    public void setZb(List<ZbListBean> zb) {
        this.zb = zb;
    }

    /****左右两个主裁判*********************************************************************/
    public static class ZcpListBean{
        /**
         * The left and right slots are independent: setting one never touches the other, and
         * either may stay null.
         */
        private WorkersMangeBean.DataBean.ZcpBean leftZcpBean;
        private WorkersMangeBean.DataBean.ZcpBean rightZcpBean;

        public WorkersMangeBean.DataBean.ZcpBean getLeftZcpBean() {
            return leftZcpBean;
        }

        public void setLeftZcpBean(WorkersMangeBean.DataBean.ZcpBean leftZcpBean) {
            this.leftZcpBean = leftZcpBean;
        }

        public WorkersMangeBean.DataBean.ZcpBean getRightZcpBean() {
            return rightZcpBean;
        }

        public void setRightZcpBean(WorkersMangeBean.DataBean.ZcpBean rightZcpBean) {
            this.rightZcpBean = rightZcpBean;
        }
    }


    /**
     * Same two-slot shape as ZcpListBean, typed for FirstFcpBean so the compiler rejects mixing
     * entry types between lists.
     */
    public static class FirstFcpListBean {
        private WorkersMangeBean.DataBean.FirstFcpBean leftFirstFcpBean;
        private WorkersMangeBean.DataBean.FirstFcpBean rightFirstFcpBean;

        public WorkersMangeBean.DataBean.FirstFcpBean getLeftFirstFcpBean() {
            return leftFirstFcpBean;
        }

        public void setLeftFirstFcpBean(WorkersMangeBean.DataBean.FirstFcpBean leftFirstFcpBean) {
            this.leftFirstFcpBean = leftFirstFcpBean;
        }

        public WorkersMangeBean.DataBean.FirstFcpBean getRightFirstFcpBean() {
            return rightFirstFcpBean;
        }

        public void setRightFirstFcpBean(WorkersMangeBean.DataBean.FirstFcpBean rightFirstFcpBean) {
            this.rightFirstFcpBean = rightFirstFcpBean;
        }
    }

    /**
     * Two-slot pair typed for SecondFcpBean; either side may be null.
     */
    public static class SecondFcpListBean{
        private WorkersMangeBean.DataBean.SecondFcpBean leftSecondFcpBean;
        private WorkersMangeBean.DataBean.SecondFcpBean rightSecondFcpBean;

        public WorkersMangeBean.DataBean.SecondFcpBean getLeftSecondFcpBean() {
            return leftSecondFcpBean;
        }

        public void setLeftSecondFcpBean(WorkersMangeBean.DataBean.SecondFcpBean leftSecondFcpBean) {
            this.leftSecondFcpBean = leftSecondFcpBean;
        }

        public WorkersMangeBean.DataBean.SecondFcpBean getRightSecondFcpBean() {
            return rightSecondFcpBean;
        }

        public void setRightSecondFcpBean(WorkersMangeBean.DataBean.SecondFcpBean rightSecondFcpBean) {
            this.rightSecondFcpBean = rightSecondFcpBean;
        }
    }

    /**
     * Two-slot pair typed for JsdbBean; either side may be null.
     */
    public static class JsdbListBean{
        private WorkersMangeBean.DataBean.JsdbBean leftJsdbBean;
        private WorkersMangeBean.DataBean.JsdbBean rightJsdbBean;

        public WorkersMangeBean.DataBean.JsdbBean getLeftJsdbBean() {
            return leftJsdbBean;
        }

        public void setLeftJsdbBean(WorkersMangeBean.DataBean.JsdbBean leftJsdbBean) {
            this.leftJsdbBean = leftJsdbBean;
        }

        public WorkersMangeBean.DataBean.JsdbBean getRightJsdbBean() {
            return rightJsdbBean;
        }

        public void setRightJsdbBean(WorkersMangeBean.DataBean.JsdbBean rightJsdbBean) {
            this.rightJsdbBean = rightJsdbBean;
        }
    }

    /**
     * Two-slot pair typed for JlyBean; either side may be null.
     */
    public static class JlyListBean{
        private WorkersMangeBean.DataBean.JlyBean leftJlyBean;
        private WorkersMangeBean.DataBean.JlyBean rightJlyBean;

        public WorkersMangeBean.DataBean.JlyBean getLeftJlyBean() {
            return leftJlyBean;
        }

        public void setLeftJlyBean(WorkersMangeBean.DataBean.JlyBean leftJlyBean) {
            this.leftJlyBean = leftJlyBean;
        }

        public WorkersMangeBean.DataBean.JlyBean getRightJlyBean() {
            return rightJlyBean;
        }

        public void setRightJlyBean(WorkersMangeBean.DataBean.JlyBean rightJlyBean) {
            this.rightJlyBean = rightJlyBean;
        }
    }

    /**
     * Two-slot pair typed for ZlJlyBean; either side may be null.
     */
    public static class ZlJlyListBean{
        private WorkersMangeBean.DataBean.ZlJlyBean leftZlJlyBean;
        private WorkersMangeBean.DataBean.ZlJlyBean rightZlJlyBean;

        public WorkersMangeBean.DataBean.ZlJlyBean getLeftZlJlyBean() {
            return leftZlJlyBean;
        }

        public void setLeftZlJlyBean(WorkersMangeBean.DataBean.ZlJlyBean leftZlJlyBean) {
            this.leftZlJlyBean = leftZlJlyBean;
        }

        public WorkersMangeBean.DataBean.ZlJlyBean getRightZlJlyBean() {
            return rightZlJlyBean;
        }

        public void setRightZlJlyBean(WorkersMangeBean.DataBean.ZlJlyBean rightZlJlyBean) {
            this.rightZlJlyBean = rightZlJlyBean;
        }
    }

    /**
     * Two-slot pair typed for JsyBean; either side may be null.
     */
    public static class JsyListBean{
        private WorkersMangeBean.DataBean.JsyBean leftJsyBean;
        private WorkersMangeBean.DataBean.JsyBean rightJsyBean;

        public WorkersMangeBean.DataBean.JsyBean getLeftJsyBean() {
            return leftJsyBean;
        }

        public void setLeftJsyBean(WorkersMangeBean.DataBean.JsyBean leftJsyBean) {
            this.leftJsyBean = leftJsyBean;
        }

        public WorkersMangeBean.DataBean.JsyBean getRightJsyBean() {
            return rightJsyBean;
        }

        public void setRightJsyBean(WorkersMangeBean.DataBean.JsyBean rightJsyBean) {
            this.rightJsyBean = rightJsyBean;
        }
    }

    /**
     * Two-slot pair typed for GzJsyBean; either side may be null.
     */
    public static class GzJsyListBean{
        private WorkersMangeBean.DataBean.GzJsyBean leftGzJsyBean;
        private WorkersMangeBean.DataBean.GzJsyBean rightGzJsyBean;

        public WorkersMangeBean.DataBean.GzJsyBean getLeftGzJsyBean() {
            return leftGzJsyBean;
        }

        public void setLeftGzJsyBean(WorkersMangeBean.DataBean.GzJsyBean leftGzJsyBean) {
            this.leftGzJsyBean = leftGzJsyBean;
        }

        public WorkersMangeBean.DataBean.GzJsyBean getRightGzJsyBean() {
            return rightGzJsyBean;
        }

        public void setRightGzJsyBean(WorkersMangeBean.DataBean.GzJsyBean rightGzJsyBean) {
            this.rightGzJsyBean = rightGzJsyBean;
        }
    }

    /**
     * Two-slot pair typed for ZbBean; either side may be null.
     */
    public static class ZbListBean{
        private WorkersMangeBean.DataBean.ZbBean leftZbBean;
        private WorkersMangeBean.DataBean.ZbBean rightZbBean;

        public WorkersMangeBean.DataBean.ZbBean getLeftZbBean() {
            return leftZbBean;
        }

        public void setLeftZbBean(WorkersMangeBean.DataBean.ZbBean leftZbBean) {
            this.leftZbBean = leftZbBean;
        }

        public WorkersMangeBean.DataBean.ZbBean getRightZbBean() {
            return rightZbBean;
        }

        public void setRightZbBean(WorkersMangeBean.DataBean.ZbBean rightZbBean) {
            this.rightZbBean = rightZbBean;
        }
    }

}
