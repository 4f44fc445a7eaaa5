/*
 * Wraps one HistoryListBean so it travels as a single object; the getter returns whatever the
 * constructor or setter last stored, null included.
 */
package net.dravelor.lixing.ui.bean.event;

import net.dravelor.lixing.ui.bean.HistoryListBean;

public class HistoryListEvent {
    private HistoryListBean historyListBean;

    public HistoryListEvent(HistoryListBean historyListBean) {
        this.historyListBean = historyListBean;
    }

    public HistoryListBean getHistoryListBean() {
        return historyListBean;
    }

    public void setHistoryListBean(HistoryListBean historyListBean) {
        this.historyListBean = historyListBean;
    }
}
