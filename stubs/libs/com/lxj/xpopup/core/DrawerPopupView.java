/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.core;

import android.content.Context;

/** Full-height panel at the left edge, or the right one with popupPosition(Right). */
public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context, DRAWER);
    }
}
