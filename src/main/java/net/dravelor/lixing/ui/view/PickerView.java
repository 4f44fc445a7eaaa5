/*
 * Draws a list of strings as a wheel around the row at mSelected, with every row shifted by
 * mOffset pixels. Touch moves feed moveBy(), which moves mSelected by whole rows and keeps mOffset
 * within half a row. Release runs snap(), which animates mOffset back to 0 and then notifies the
 * listener. setData() and setSelected() reset the offset directly; only setSelected() reports.
 */
package net.dravelor.lixing.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings: the centre row is the selection, drawn largest; rows above and below
 * get smaller and fainter. Dragging moves the rows; on release the nearest row snaps to the
 * centre and is reported to the onSelectListener.
 */
public class PickerView extends View {

    /**
     * Text size runs from this size at the centre down to MIN_TEXT_SP at half the view height
     * away, and stays at the minimum beyond that.
     */
    private static final float MAX_TEXT_SP = 20f;
    private static final float MIN_TEXT_SP = 14f;
    /** Row pitch as a multiple of the smallest text size. */
    private static final float ROW_FACTOR = 2.8f;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");

    private final List<String> mData = new ArrayList<>();
    /**
     * mSelected is the index of the row drawn at the centre. mOffset is the shift of all rows in
     * pixels, positive downward, and is 0 at rest.
     */
    private int mSelected;
    private float mOffset;
    /**
     * The Y of the previous touch event, so that each move applies only the change since then.
     */
    private float mLastY;
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept so a new ACTION_DOWN can stop a running snap.
     */
    private ValueAnimator mSnapAnimator;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both sizes are converted from sp to pixels, so the user's font scale applies.
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SP, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SP, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Replaces the rows; the first row becomes the selection (not reported).
     */
    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Nothing is reported here, even when the new list is not empty.
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * Selects the row at index and reports it, as a finished scroll does.
     */
    public void setSelected(int index) {
        // Out-of-range indexes are ignored, and so is every index while the list is empty.
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mSelected = index;
        mOffset = 0;
        invalidate();
        notifySelected();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float rowHeight() {
        // For example, at a density scale of 2 the 14 sp minimum is 28 px, which gives a row pitch
        // of 78.4 px.
        return mMinTextSize * ROW_FACTOR;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is five rows plus padding, for example 392 px at a 78.4 px row. Width
        // comes only from the spec or the suggested minimum, because the text is not measured.
        int wantedHeight = (int) (rowHeight() * 5) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float row = rowHeight();
        // For example, a height of 392 and a row of 78.4 give 2 + 2 = 4 rows on each side. The
        // extra rows cover rows moved in by mOffset.
        int rowsEachSide = (int) (getHeight() / 2f / row) + 2;
        for (int i = -rowsEachSide; i <= rowsEachSide; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * row + mOffset;
            // 0 at the centre, 1 half the view's height away.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            // For example, at distance 0.5 the size is halfway between the two sizes (17 sp) and
            // the alpha is 255 × 0.65 = 165.
            float size = mMaxTextSize - (mMaxTextSize - mMinTextSize) * distance;
            mPaint.setTextSize(size);
            mPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so this baseline centres the glyphs vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mData.get(index), centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling leaves mOffset where the animation was, so the new drag continues
                // from there. The cancel flag in snap() keeps that snap from reporting.
                if (mSnapAnimator != null) {
                    mSnapAnimator.cancel();
                }
                mLastY = event.getY();
                // Keeps an enclosing scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snap();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float dy) {
        float row = rowHeight();
        mOffset += dy;
        // Dragging down brings earlier rows to the centre, dragging up later ones.
        while (mOffset > row / 2 && mSelected > 0) {
            mSelected--;
            mOffset -= row;
        }
        while (mOffset < -row / 2 && mSelected < mData.size() - 1) {
            mSelected++;
            mOffset += row;
        }
        // No rows past the ends.
        mOffset = Math.max(-row / 2, Math.min(row / 2, mOffset));
        invalidate();
    }

    private void snap() {
        // Already at rest, so the selection is reported at once.
        if (mOffset == 0) {
            notifySelected();
            return;
        }
        // moveBy keeps mSelected at the row nearest the centre, so only the leftover offset needs
        // to be animated back to 0.
        mSnapAnimator = ValueAnimator.ofFloat(mOffset, 0f);
        mSnapAnimator.setDuration(150);
        mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSnapAnimator.addListener(new AnimatorListenerAdapter() {
            // cancel() also calls onAnimationEnd. This flag stops an interrupted snap from
            // resetting the offset and reporting.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    mOffset = 0;
                    notifySelected();
                }
            }
        });
        mSnapAnimator.start();
    }

    private void notifySelected() {
        // Nothing is reported without a listener, or when mSelected is not a valid index.
        if (mSelectListener != null && mSelected < mData.size()) {
            mSelectListener.onSelect(mData.get(mSelected));
        }
    }

    /**
     * Receives the selected row's text.
     */
    public interface onSelectListener {
        void onSelect(String text);
    }
}
