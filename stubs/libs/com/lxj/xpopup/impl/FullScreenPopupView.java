/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/** Popup filling the whole content area. */
public class FullScreenPopupView extends CenterPopupView {
    public FullScreenPopupView(Context context) {
        super(context, true);
    }
}
