package net.dravelor.lixing.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

/**
 * Vertical scroll container (one direct child, like ScrollView) with a sticky view: once the
 * content scrolls past the stick view, that view stays pinned at the top edge. The stick view
 * should be a direct child of the scrolled content (e.g. a tab row between a header and the
 * page area below it).
 */
public class StickLayout extends NestedScrollView {

    private View mStickView;
    private OnScrollChangeListener mScrollListener;

    public StickLayout(Context context) {
        super(context);
    }

    public StickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStickView(View stickView) {
        if (mStickView != null && mStickView != stickView) {
            // The old view would otherwise stay shifted and raised.
            mStickView.setTranslationY(0);
            mStickView.setTranslationZ(0);
        }
        mStickView = stickView;
        updateStick();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    /**
     * Largest scroll position: content height less the visible height.
     */
    public int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        // Content 1500 px tall in a 1000 px view with no padding gives 500.
        return Math.max(0, getChildAt(0).getHeight() - visible);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStick();
        if (mScrollListener != null) {
            // Called after updateStick, so the listener sees the stick view already moved.
            mScrollListener.onScrollChange(this, mStickView, l, t, oldl, oldt, getMaxScrollY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout change can move the stick view, so its pinned offset is worked out again.
        updateStick();
    }

    private void updateStick() {
        if (mStickView == null) {
            return;
        }
        int top = topInContent(mStickView);
        if (top < 0) {
            // The view is not inside this layout, or not attached at all; its translation is left
            // alone.
            return;
        }
        // When the view's top is at 300 and scrollY is 450, it is shifted down 150 px so it sits
        // at the visible top edge. Above its own place it is not moved.
        int pinned = Math.max(0, getScrollY() - top);
        mStickView.setTranslationY(pinned);
        // Drawn (and touched) above the siblings it slides over.
        mStickView.setTranslationZ(pinned > 0 ? 1f : 0f);
    }

    /** The view's top relative to the scrolled content, or -1 when it is not inside it. */
    private int topInContent(View view) {
        int top = 0;
        View current = view;
        while (current != null) {
            ViewParent parent = current.getParent();
            // The sum includes the top of this layout's direct child, so the result is in the same
            // coordinates as getScrollY().
            top += current.getTop();
            if (parent == this) {
                return top;
            }
            current = parent instanceof View ? (View) parent : null;
        }
        return -1;
    }

    /**
     * Scroll callback: l/t and oldl/oldt are the new and old scroll positions, maxY the largest
     * scroll position.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(StickLayout stickLayout, View stickView, int l, int t, int oldl, int oldt, int maxY);
    }
}
