/*
 * Holder for one ZbjlDelBean, fixed at construction but replaceable by the setter, with no
 * validation of the value.
 */
package net.dravelor.lixing.ui.bean.event;

import net.dravelor.lixing.ui.bean.ZbjlDelBean;

public class ZbjlDelBeanEvent {
    private ZbjlDelBean zbjlDelBean;

    public ZbjlDelBeanEvent(ZbjlDelBean zbjlDelBean) {
        this.zbjlDelBean = zbjlDelBean;
    }

    public ZbjlDelBean getZbjlDelBean() {
        return zbjlDelBean;
    }

    public void setZbjlDelBean(ZbjlDelBean zbjlDelBean) {
        this.zbjlDelBean = zbjlDelBean;
    }
}
