/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Popup along the bottom edge; its layout is inflated into bottomPopupContainer. */
public class BottomPopupView extends BasePopupView {
    protected SmartDragLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context, BOTTOM);
        bottomPopupContainer = new SmartDragLayout(context);
        addView(bottomPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    ViewGroup implHost() {
        return bottomPopupContainer;
    }

    @Override
    boolean dismissesOnTouchOutside() {
        Boolean own = bottomPopupContainer.dismissOnTouchOutside;
        return own != null ? own : super.dismissesOnTouchOutside();
    }
}
