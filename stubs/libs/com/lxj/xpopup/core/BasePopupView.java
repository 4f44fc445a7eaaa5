/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupPosition;

/**
 * A popup is a FrameLayout laid over the activity's content view. show() inflates
 * getImplLayoutId() into it (once, then onCreate()), places it by the popup's kind and calls
 * onShow(); dismiss() takes it off again and calls onDismiss().
 */
public class BasePopupView extends FrameLayout {
    static final int CENTER = 0;
    static final int BOTTOM = 1;
    static final int ATTACH = 2;
    static final int DRAWER = 3;
    static final int FULL = 4;
    static final int PART_SHADOW = 5;

    public PopupInfo popupInfo = new PopupInfo();

    private final int kind;
    /** The direct child holding the popup's content. */
    private View implView;
    private boolean created;
    private boolean showing;

    BasePopupView(Context context, int kind) {
        super(context);
        this.kind = kind;
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** 0 means the layout's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** 0 means the layout's own height. */
    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        // Real XPopup picks an animator from the popup's kind and its animation setting, and runs
        // it on both show and dismiss. This one only makes the content fully opaque on show and
        // does nothing on dismiss.
        return new PopupAnimator(implView) {
            @Override
            public void animateShow() {
                if (targetView != null) targetView.setAlpha(1f);
            }

            @Override
            public void animateDismiss() {
            }
        };
    }

    public BasePopupView show() {
        if (showing) return this;
        ViewGroup content = activityOf(getContext()).findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A part-shadow popup covers only what lies below its anchor.
        if (kind == PART_SHADOW) lp.topMargin = bottomOf(popupInfo.atView, content);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        content.addView(this, lp);
        showing = true;
        // The shadow appears at once here, while real XPopup fades it in with its own animator.
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), implHost(), true);
            }
            implView = getChildAt(0);
            if (implView != null) placeImpl();
            onCreate();
        }
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) animator.animateShow();
        requestFocus();
        if (popupInfo.autoFocusEditText || popupInfo.autoOpenSoftInput) {
            EditText editText = firstEditText(this);
            if (editText != null) {
                editText.requestFocus();
                if (popupInfo.autoOpenSoftInput) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) animator.animateDismiss();
        // Here the popup leaves its parent at once, and onDismiss runs right after. Real XPopup
        // waits for the dismiss animation to end before it removes the view and calls onDismiss.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    /** Where the inflated layout goes; bottom popups put it in their container. */
    ViewGroup implHost() {
        return this;
    }

    boolean dismissesOnTouchOutside() {
        return popupInfo.isDismissOnTouchOutside;
    }

    private void placeImpl() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) implView.getLayoutParams();
        if (getPopupWidth() > 0) lp.width = getPopupWidth();
        if (getPopupHeight() > 0) lp.height = getPopupHeight();
        switch (kind) {
            case BOTTOM:
                lp.gravity = Gravity.BOTTOM;
                break;
            case DRAWER:
                lp.gravity = popupInfo.popupPosition == PopupPosition.Right ? Gravity.END : Gravity.START;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case FULL:
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case PART_SHADOW:
                lp.gravity = Gravity.TOP;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case ATTACH:
                lp.gravity = popupInfo.atView == null ? Gravity.CENTER : Gravity.TOP | Gravity.START;
                break;
            default:
                lp.gravity = Gravity.CENTER;
                break;
        }
        implView.setLayoutParams(lp);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        if (child != implView) return;
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();
        boolean tooWide = maxWidth > 0 && child.getMeasuredWidth() > maxWidth;
        boolean tooHigh = maxHeight > 0 && child.getMeasuredHeight() > maxHeight;
        if (tooWide || tooHigh) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(tooWide ? maxWidth : child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tooHigh ? maxHeight : child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (kind == ATTACH && implView != null && popupInfo.atView != null) placeBesideAnchor();
    }

    /** Below the anchor (above it when there is no room), or to its left / right. */
    private void placeBesideAnchor() {
        View at = popupInfo.atView;
        int[] anchor = new int[2];
        int[] self = new int[2];
        at.getLocationInWindow(anchor);
        getLocationInWindow(self);
        int ax = anchor[0] - self[0];
        int ay = anchor[1] - self[1];
        int w = implView.getMeasuredWidth();
        int h = implView.getMeasuredHeight();
        int x;
        int y;
        if (popupInfo.popupPosition == PopupPosition.Left) {
            x = ax - w;
            y = ay + (at.getHeight() - h) / 2;
        } else if (popupInfo.popupPosition == PopupPosition.Right) {
            x = ax + at.getWidth();
            y = ay + (at.getHeight() - h) / 2;
        } else {
            x = ax;
            y = ay + at.getHeight();
            if (y + h > getHeight() && ay - h >= 0) y = ay - h;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        implView.layout(x, y, x + w, y + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not taken by the content land here: outside it they close the popup.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            if (implView != null) implView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY()) && dismissesOnTouchOutside()) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static int bottomOf(View anchor, View content) {
        if (anchor == null) return 0;
        int[] a = new int[2];
        int[] c = new int[2];
        anchor.getLocationInWindow(a);
        content.getLocationInWindow(c);
        return Math.max(0, a[1] + anchor.getHeight() - c[1]);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context");
    }
}
