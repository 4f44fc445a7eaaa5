/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.core;

import android.content.Context;

/** Popup centred over the screen. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context, CENTER);
    }

    /** Used by FullScreenPopupView, which fills the screen instead. */
    protected CenterPopupView(Context context, boolean fullScreen) {
        super(context, fullScreen ? FULL : CENTER);
    }
}
