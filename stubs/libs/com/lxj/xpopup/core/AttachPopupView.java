/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.core;

import android.content.Context;

/** Popup placed next to the builder's atView. */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context, ATTACH);
    }

    /** Used by PartShadowPopupView, which spans the width below the anchor instead. */
    protected AttachPopupView(Context context, boolean partShadow) {
        super(context, partShadow ? PART_SHADOW : ATTACH);
    }
}
