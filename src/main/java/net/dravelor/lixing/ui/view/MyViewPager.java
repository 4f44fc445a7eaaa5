/*
 * Sizes the pager to its tallest page when the parent does not fix the height. It measures the
 * pages itself, then runs the pager's own measure again with that height plus padding as an exact
 * height.
 */
package net.dravelor.lixing.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can wrap its content: with wrap_content height it takes the height of its
 * tallest page, so it can sit inside a scrolling page.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass also adds the adapter's pages.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the parent wins, since measuring the pages could not change it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int lpHeight = child.getLayoutParams() == null ? 0 : child.getLayoutParams().height;
            // A page with a positive fixed layout height gets exactly that height. Any other page
            // is measured with an unspecified height, so it reports its natural size.
            child.measure(childWidth, lpHeight > 0
                    ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no pages, or only zero-height pages, the result of the first measure stands.
        if (height > 0) {
            height += getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // For example, pages of 300 and 500 px with 20 px of vertical padding give 520 px,
                // which is cut to 400 px under an AT_MOST 400 limit.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
