/*
 * Holds a single RecordListBean, set in the constructor and replaceable through the setter; no
 * check is made, so it may be null.
 */
package net.dravelor.lixing.ui.bean.event;

import net.dravelor.lixing.ui.bean.RecordListBean;

public class RecordListEvent {
    private RecordListBean recordListBean;

    public RecordListEvent(RecordListBean recordListBean) {
        this.recordListBean = recordListBean;
    }

    public RecordListBean getRecordListBean() {
        return recordListBean;
    }

    public void setRecordListBean(RecordListBean recordListBean) {
        this.recordListBean = recordListBean;
    }
}
