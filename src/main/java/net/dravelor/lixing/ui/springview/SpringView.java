/*
 * Moves the content together with an off-screen header and footer by scrolling the whole
 * container; mOffset is the single source of that position. onInterceptTouchEvent and onTouchEvent
 * decide when a vertical pull at the content's edge becomes a drag, drag() turns finger travel
 * into an offset through DAMPING, and release() compares the offset with limit() to start a
 * refresh or load or to spring back. The state runs IDLE, DRAG, then REFRESHING or LOADING, and
 * returns to IDLE through onFinishFreshAndLoad. All motion goes through one ValueAnimator, which
 * is cancelled before any new movement starts.
 */
package net.dravelor.lixing.ui.springview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container around one child (e.g. a RecyclerView), used as a layout tag.
 * Pulling down while the child is at its top shows the header; released past the header's
 * height it refreshes (OnFreshListener.onRefresh). Pulling up at the child's end loads more
 * (onLoadmore), shown with the footer if there is one. The listener ends either with
 * onFinishFreshAndLoad().
 * callFresh() and callLoadmore() start the same actions as a released drag.
 */
public class SpringView extends ViewGroup {

    /** How the header moves: FOLLOW = header and content move together. */
    public enum Type {
        FOLLOW
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * Header or footer that shows the drag state.
     */
    public interface DragIndicator {
        /** While dragged; overLimit = releasing now would start the action. */
        void onPull(boolean overLimit);

        /** Refreshing / loading started. */
        void onStartAnim();

        /** Back to rest. */
        void onFinishAnim();
    }

    /**
     * Exactly one of these holds at a time; REFRESHING and LOADING count as busy and turn off
     * touch handling and further calls until onFinishFreshAndLoad.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING = 3;

    /** A drag moves the content by this share of the finger's path. */
    private static final float DAMPING = 0.5f;
    /**
     * Length of every animateOffset run, whether sliding out to the limit or back to 0.
     */
    private static final long ANIM_MILLIS = 250;
    /** Pull distance (dp) needed when there is no header or footer to measure. */
    private static final int DEFAULT_LIMIT_DP = 60;

    /**
     * The system touch slop; vertical travel must exceed it before a drag can start, so taps and
     * small jitters stay with the content.
     */
    private final int mTouchSlop;
    /**
     * DEFAULT_LIMIT_DP converted to pixels once, e.g. 60dp at density 2 gives 120px.
     */
    private final int mDefaultLimit;
    /**
     * Its scroll state decides whether a pull may begin; without it both canContentScroll checks
     * return false.
     */
    private View mContentView;
    private View mHeader;
    private View mFooter;
    private OnFreshListener mListener;
    private boolean mEnable = true;
    private int mState = STATE_IDLE;
    /** > 0: pulled down (header visible), < 0: pulled up (footer visible). */
    private int mOffset;
    /**
     * Reference point of the current gesture; startDrag moves mDownY to where the drag began so
     * the slop distance is not counted.
     */
    private float mDownY;
    private float mDownX;
    /**
     * The offset at the reference point, so a drag that interrupts a spring-back goes on from the
     * current position instead of jumping to 0.
     */
    private int mDownOffset;
    /**
     * Fixed when a drag starts; drag() clamps the offset to that side and release() checks only
     * that side.
     */
    private boolean mPullingDown;
    /**
     * At most one animator runs; cancelAnimation stops it and clears the field.
     */
    private ValueAnimator mAnimator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultLimit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_LIMIT_DP,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Child 0 of the inflated layout is taken as the content.
            mContentView = getChildAt(0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // setHeader and setFooter store the view before adding it, so at this point a header or
        // footer is already excluded and only another child can become the content.
        if (mContentView == null && child != mHeader && child != mFooter) {
            mContentView = child;
        }
    }

    /** FOLLOW is the one way this view moves, so there is nothing to keep. */
    public void setType(Type type) {
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    /** Replaces the header; a DragIndicator is told the drag state. */
    public void setHeader(View header) {
        // The old header is removed first, so the container never holds two headers.
        if (mHeader != null) {
            removeView(mHeader);
        }
        // Assigned before addView so onViewAdded sees the view as the header and does not take it
        // as the content.
        mHeader = header;
        if (header != null) {
            addView(header, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooter(View footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * false: no pulling, and callFresh/callLoadmore do nothing.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
        // Disabling mid-drag drops the drag and slides back to rest; a refresh or load already
        // running is left for onFinishFreshAndLoad to end.
        if (!enable && mState == STATE_DRAG) {
            mState = STATE_IDLE;
            animateOffset(0);
        }
    }

    /**
     * Starts a refresh as a drag released past the header does; ignored when disabled, busy or
     * without a header.
     */
    public void callFresh() {
        // A refresh needs a header, while callLoadmore runs even without a footer.
        if (!mEnable || isBusy() || mHeader == null) {
            return;
        }
        mState = STATE_REFRESHING;
        // Holds the header fully in view, at its measured height, or at mDefaultLimit when it has
        // not been measured.
        animateOffset(limit(true));
        indicator(mHeader).onStartAnim();
        if (mListener != null) {
            // The listener runs last, after state and animation are set, so a listener that calls
            // onFinishFreshAndLoad at once ends the cycle cleanly.
            mListener.onRefresh();
        }
    }

    /**
     * Starts loading more as a drag released past the footer does; ignored when disabled or busy.
     */
    public void callLoadmore() {
        if (!mEnable || isBusy()) {
            return;
        }
        mState = STATE_LOADING;
        // With no footer there is nothing to show, so the offset goes back to 0 while loading
        // still runs; with a 120px footer the target is -120.
        animateOffset(mFooter == null ? 0 : -limit(false));
        indicator(mFooter).onStartAnim();
        if (mListener != null) {
            mListener.onLoadmore();
        }
    }

    /**
     * Ends a refresh or load: header and footer slide away.
     */
    public void onFinishFreshAndLoad() {
        // A finish that arrives while the user is dragging is ignored, so the content is not
        // pulled from under the finger.
        if (mState == STATE_DRAG) {
            return;
        }
        // Both indicators are reset because the call does not say whether a refresh or a load
        // ended.
        mState = STATE_IDLE;
        animateOffset(0);
        indicator(mHeader).onFinishAnim();
        indicator(mFooter).onFinishAnim();
    }

    private boolean isBusy() {
        return mState == STATE_REFRESHING || mState == STATE_LOADING;
    }

    /**
     * Returns the pull distance in pixels that triggers the action: the view's measured height, or
     * mDefaultLimit when it is missing or not measured; e.g. a 150px header needs an offset of
     * 150, and a missing footer needs 120 at density 2.
     */
    private int limit(boolean header) {
        View view = header ? mHeader : mFooter;
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : mDefaultLimit;
    }

    /**
     * Returns NO_INDICATOR for null or for a view that is not a DragIndicator, so no caller has to
     * check.
     */
    private static DragIndicator indicator(View view) {
        if (view instanceof DragIndicator) {
            return (DragIndicator) view;
        }
        return NO_INDICATOR;
    }

    /**
     * Shared do-nothing indicator; every callback is empty.
     */
    private static final DragIndicator NO_INDICATOR = new DragIndicator() {
        @Override
        public void onPull(boolean overLimit) {
        }

        @Override
        public void onStartAnim() {
        }

        @Override
        public void onFinishAnim() {
        }
    };

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // Only the content sets this view's size; header and footer lie outside the bounds and do
        // not add to it.
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            measureChildWithMargins(mContentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            width = mContentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // resolveSize follows the parent's spec, e.g. an EXACTLY 800 spec gives 800 whatever the
        // content needs.
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Header and footer get the final width exactly and an unbounded height, so they report
        // their natural height, which limit() then reads.
        int edgeWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeader != null) {
            mHeader.measure(edgeWidth, edgeHeight);
        }
        if (mFooter != null) {
            mFooter.measure(edgeWidth, edgeHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            // onMeasure and generateLayoutParams make sure every child has MarginLayoutParams, so
            // this cast holds.
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
        }
        // Header just above the top edge, footer just below the bottom: a scroll reveals them.
        if (mHeader != null) {
            // Placed at a negative top so a positive offset reveals it: offset 120 scrolls to y
            // -120 and shows the band from -120 to 0.
            mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        }
        if (mFooter != null) {
            // Starts at the bottom edge, so an offset of -120 scrolls to y 120 and brings the
            // first 120px of the footer into view.
            mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
        }
    }

    // ---- touch ----

    private boolean canContentScrollUp() {
        // True means the content is not at its top; a pull down is taken over only when this is
        // false.
        return mContentView != null && mContentView.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return mContentView != null && mContentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || isBusy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // The down is only recorded and not intercepted, so the child receives the gesture and
            // can scroll or click.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                // Small or mostly horizontal moves stay with the child; dy 30 against dx 40 is not
                // taken.
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
                    return false;
                }
                // Pull-down needs a header, but pull-up below does not need a footer.
                if (dy > 0 && mHeader != null && !canContentScrollUp()) {
                    startDrag(true, ev.getY());
                    return true;
                }
                if (dy < 0 && !canContentScrollDown()) {
                    startDrag(false, ev.getY());
                    return true;
                }
                return false;
            }
            default:
                // Once a drag is under way, later events such as UP are intercepted so this view
                // can end the gesture.
                return mState == STATE_DRAG;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This path gets events when no child took the down; while disabled or busy it behaves as
        // a plain ViewGroup.
        if (!mEnable || isBusy()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                // Returning true on down is what delivers the following moves to this method.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (mState != STATE_DRAG) {
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop) {
                        if (dy > 0 && mHeader != null && !canContentScrollUp()) {
                            startDrag(true, ev.getY());
                        } else if (dy < 0 && !canContentScrollDown()) {
                            startDrag(false, ev.getY());
                        }
                        if (mState == STATE_DRAG) {
                            // A cancel copy goes to the base handling so whatever it tracked from
                            // the down is ended before the drag takes over.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                    // Moves that did not start a drag go to the base handling unchanged.
                    if (mState != STATE_DRAG) {
                        return super.onTouchEvent(ev);
                    }
                }
                drag(ev.getY());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both UP and CANCEL end a drag through release(), so an interrupted gesture still
                // springs back or triggers.
                if (mState == STATE_DRAG) {
                    release();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDrag(boolean down, float y) {
        // Stops any running spring-back so the drag starts from the offset as it stands now.
        cancelAnimation();
        mState = STATE_DRAG;
        mPullingDown = down;
        mDownY = y;
        mDownOffset = mOffset;
        // Keeps scrolling parents from taking the rest of the gesture once the drag has begun.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drag(float y) {
        // From mDownOffset 0, a finger moving 200px down gives offset 100; pulling down clamps at
        // 0, so moving back above the start never reveals the footer.
        int offset = mDownOffset + (int) ((y - mDownY) * DAMPING);
        offset = mPullingDown ? Math.max(0, offset) : Math.min(0, offset);
        setOffset(offset);
        if (mPullingDown) {
            // Tells the indicator whether a release now would trigger, e.g. offset 130 against a
            // limit of 120 gives true.
            indicator(mHeader).onPull(offset >= limit(true));
        } else {
            indicator(mFooter).onPull(-offset >= limit(false));
        }
    }

    private void release() {
        // The drag ends here in every branch; callFresh and callLoadmore then set their own busy
        // state, and with a limit of 120 an offset of 100 takes the spring-back branch.
        mState = STATE_IDLE;
        if (mPullingDown && mOffset >= limit(true)) {
            callFresh();
        } else if (!mPullingDown && -mOffset >= limit(false)) {
            callLoadmore();
        } else {
            animateOffset(0);
            indicator(mHeader).onFinishAnim();
            indicator(mFooter).onFinishAnim();
        }
    }

    // ---- moving ----

    private void setOffset(int offset) {
        // The scroll value is negated: a positive offset scrolls to a negative y, which moves
        // content and header down together.
        mOffset = offset;
        scrollTo(0, -offset);
    }

    private void animateOffset(int target) {
        // The running animation is cancelled first so two animators never write the offset; none
        // is started when already at the target.
        cancelAnimation();
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIM_MILLIS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through setOffset so mOffset always matches the scroll position.
                setOffset((int) animation.getAnimatedValue());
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
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children from XML always get MarginLayoutParams, which onMeasure and onLayout rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without parameters fills the container in both directions.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer scrolls a view that has left the window.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
