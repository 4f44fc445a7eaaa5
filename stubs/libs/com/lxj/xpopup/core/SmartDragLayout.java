/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

/** A bottom popup's container; it can override whether a touch outside closes the popup. */
public class SmartDragLayout extends FrameLayout {
    Boolean dismissOnTouchOutside;

    SmartDragLayout(Context context) {
        super(context);
    }

    public void dismissOnTouchOutside(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
    }
}
