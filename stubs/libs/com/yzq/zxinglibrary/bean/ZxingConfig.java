/* Stand-in for ZxingConfig of com.yzq.zxinglibrary, written for this project from its one caller,
 * ui/fragment/HomeFragment1: the scan options it sets, handed to CaptureActivity as the
 * "zxingConfig" extra. */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    private int scanLineColor;
    private boolean fullScreenScan = true;

    public int getScanLineColor() {
        return scanLineColor;
    }

    /** @param scanLineColor a colour resource id; 0 for the default */
    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }

    /**
     * @param fullScreenScan true to decode anywhere in the picture, false only inside the frame
     *                       (the same here: the stand-in camera has no picture)
     */
    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
