/*
 * Holds one ZbjlLsDelBean, though its field and accessors use the zbjlDelBean name; the stored
 * value is returned unchecked.
 */
package net.dravelor.lixing.ui.bean.event;

import net.dravelor.lixing.ui.bean.ZbjlLsDelBean;

public class ZbjlDelLsBeanEvent {
    private ZbjlLsDelBean zbjlDelBean;

    public ZbjlDelLsBeanEvent(ZbjlLsDelBean zbjlDelBean) {
        this.zbjlDelBean = zbjlDelBean;
    }

    public ZbjlLsDelBean getZbjlDelBean() {
        return zbjlDelBean;
    }

    public void setZbjlDelBean(ZbjlLsDelBean zbjlDelBean) {
        this.zbjlDelBean = zbjlDelBean;
    }
}
