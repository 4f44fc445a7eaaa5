/*
 * Reveals menu buttons by scrolling the whole view horizontally. scrollX runs from 0 (closed) to
 * mMenuWidth (fully open), and the menu children sit just past the right edge. Touch handling
 * decides between a plain tap, a horizontal drag that moves scrollX, and a tap that only closes an
 * open row. A released drag settles open or closed through a 200 ms animation. A static weak
 * reference names the row that is open, so opening or touching one row closes any other. Layout
 * params are always MarginLayoutParams, so the measure and layout casts hold.
 */
package net.dravelor.lixing.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Row container with swipe-to-reveal menu: the first child is the row's content (full width),
 * the later children are menu buttons laid out to its right. Swiping left opens the menu,
 * swiping right or tapping the content closes it. Only one row is open at a time.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Duration of the open and close animation in milliseconds.
     */
    private static final long ANIM_MILLIS = 200;
    /** The row that is open (or opening), closed when another row is touched. */
    private static WeakReference<SwipeMenuLayout> sOpenLayout = new WeakReference<>(null);

    /**
     * Horizontal movement must pass this distance before a gesture counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Sum of the visible menu widths plus their margins, set in onMeasure; it is the largest
     * allowed scrollX.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    /**
     * scrollX at touch-down; drag targets are computed from it so a drag can start from an open
     * row.
     */
    private int mDownScrollX;
    private boolean mDragging;
    /**
     * Set when a touch-down lands on the content of an open row; the matching up then closes the
     * row instead of clicking.
     */
    private boolean mCloseOnUp;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clickable, so this view keeps receiving the rest of a gesture whose down it handles, and
        // a plain tap becomes the row's click.
        setClickable(true);
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void quickClose() {
        cancelAnimation();
        scrollTo(0, 0);
        // Clears the static entry only when it names this row, so closing one row never drops
        // another row's entry.
        if (sOpenLayout.get() == this) {
            sOpenLayout.clear();
        }
    }

    public boolean isMenuOpen() {
        // Any partial reveal counts as open, not only full width.
        return getScrollX() > 0;
    }

    public void smoothOpen() {
        // Closes the previous row before this row takes the static entry.
        closeOther();
        sOpenLayout = new WeakReference<>(this);
        animateTo(mMenuWidth);
    }

    public void smoothClose() {
        if (sOpenLayout.get() == this) {
            sOpenLayout.clear();
        }
        animateTo(0);
    }

    private void closeOther() {
        SwipeMenuLayout open = sOpenLayout.get();
        if (open != null && open != this) {
            open.smoothClose();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The first child sets the row's size; the menus are then fitted to it.
        View content = getChildAt(0);
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams contentLp = (MarginLayoutParams) content.getLayoutParams();
        int width = resolveSize(content.getMeasuredWidth() + contentLp.leftMargin + contentLp.rightMargin
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + contentLp.topMargin + contentLp.bottomMargin
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        mMenuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int menuHeight = innerHeight - lp.topMargin - lp.bottomMargin;
            // Menu widths come from their own params with no parent limit, and the heights are
            // forced to the row's inner height minus margins, so the buttons fill the row's
            // height. Example: two buttons 80 and 60 wide with no margins give mMenuWidth 140.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    MeasureSpec.makeMeasureSpec(Math.max(0, menuHeight), MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams contentLp = (MarginLayoutParams) content.getLayoutParams();
        int left = getPaddingLeft() + contentLp.leftMargin;
        int top = getPaddingTop() + contentLp.topMargin;
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // Menus start at this view's own right edge, outside the visible area until scrollX moves
        // them in.
        int x = r - l;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int menuLeft = x + lp.leftMargin;
            int menuTop = getPaddingTop() + lp.topMargin;
            menu.layout(menuLeft, menuTop, menuLeft + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
            x = menuLeft + menu.getMeasuredWidth() + lp.rightMargin;
        }
        // Pulls scrollX back if the menu became narrower than the current reveal.
        if (getScrollX() > mMenuWidth) {
            scrollTo(mMenuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                mDragging = false;
                mCloseOnUp = false;
                cancelAnimation();
                // Touching any row closes another open row.
                closeOther();
                // A tap on the visible part of the content of an open row only closes the menu.
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX()) {
                    mCloseOnUp = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mainly horizontal move past the slop, on a row that has a menu, is taken
                // from the children; they then receive a cancel.
                if (mMenuWidth > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                // After a drag starts, the up and cancel events stay here.
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollX = getScrollX();
                // Lets the base view track the press for the row's own click.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                if (!mDragging && mMenuWidth > 0 && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    startDrag();
                    cancelPress(ev);
                }
                if (mDragging) {
                    // Moving left makes dx negative and scrollX larger. Example: starting at 0, dx
                    // of -100 gives 100, clamped to the range 0..mMenuWidth.
                    int target = (int) (mDownScrollX - dx);
                    scrollTo(Math.max(0, Math.min(mMenuWidth, target)), 0);
                    return true;
                }
                return super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    finishDrag();
                } else if (mCloseOnUp) {
                    cancelPress(ev);
                    smoothClose();
                } else {
                    // A plain tap: the row's own click.
                    return super.onTouchEvent(ev);
                }
                // Resets the flag so the next gesture starts clean.
                mCloseOnUp = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    finishDrag();
                }
                mCloseOnUp = false;
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Clears the pressed state so the gesture does not end in a click. */
    private void cancelPress(MotionEvent ev) {
        // A copy is sent so the real event is untouched; it is recycled right after use.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void startDrag() {
        mDragging = true;
        mCloseOnUp = false;
        if (getParent() != null) {
            // Keeps a scrolling parent, such as a list, from taking over the gesture once the drag
            // begins.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void finishDrag() {
        mDragging = false;
        // Settles by distance. Example: mMenuWidth 140 and scrollX 80 > 70 opens the row, while 70
        // or less closes it.
        if (getScrollX() > mMenuWidth / 2) {
            smoothOpen();
        } else {
            smoothClose();
        }
    }

    private void animateTo(int x) {
        // Stops a running animation first so two animators never drive scrollX at once.
        cancelAnimation();
        // No animation is started when the view is already at the target.
        if (getScrollX() == x) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(ANIM_MILLIS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((int) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycled rows come back closed.
        quickClose();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Rows default to full width and wrapped height.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies the margins when the given params already carry them.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes ViewGroup convert a child's params through generateLayoutParams
        // when it is added, which keeps the casts valid.
        return p instanceof MarginLayoutParams;
    }
}
