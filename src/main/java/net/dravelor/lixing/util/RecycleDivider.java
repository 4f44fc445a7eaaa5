/*
 * Draws divider strips between RecyclerView items in two steps that must agree: getItemOffsets
 * reserves mSize px below (HORIZONTAL) or to the right (VERTICAL) of each item, and onDraw paints
 * a rectangle of the same size in that gap. isLast is shared by both, so the last adapter item
 * gets neither space nor a line. The lines follow each child's edge, margin and translation, so
 * they move with rows that are animating.
 */
package net.dravelor.lixing.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines between RecyclerView rows. orientation is the line's direction:
 * LinearLayoutManager.HORIZONTAL (0) draws a horizontal line under each row of a vertical list,
 * VERTICAL (1) a vertical line right of each item of a horizontal list. No line after the last.
 */
public class RecycleDivider extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = Color.parseColor("#F2F2F2");

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A 1dp line in light grey. */
    public RecycleDivider(Context context, int orientation) {
        // The 1dp thickness becomes pixels for the screen density, e.g. 2 px at xhdpi (density 2).
        // Math.max keeps at least 1 px where the int cast would truncate to 0, e.g. 0.75 at ldpi.
        this(context, orientation,
                Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        context.getResources().getDisplayMetrics())),
                DEFAULT_COLOR);
    }

    /**
     * @param size  line thickness in px
     * @param color line colour
     */
    public RecycleDivider(Context context, int orientation, int size, int color) {
        // Any other value is rejected here because the other methods treat every value that is not
        // HORIZONTAL as VERTICAL.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero offsets for the last item keep the list from ending in an empty gap.
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The line starts where the reserved gap starts, at the child's bottom plus its
                // bottom margin. The rounded translationY moves it with a sliding row, and it
                // spans the list's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                // This mirrors the horizontal case: the line starts at the right edge plus the
                // right margin, shifted by translationX, and spans the height inside the padding.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    /**
     * This compares the view's adapter position with the last index of the current count; with 5
     * items only position 4 matches. A view with NO_POSITION, such as one being removed, never
     * counts as last, so it keeps its gap and line.
     */
    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
