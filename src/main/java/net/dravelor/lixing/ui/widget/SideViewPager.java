/*
 * Detects a drag past either end of the pager. The down position is stored in dispatchTouchEvent,
 * and each move in onTouchEvent measures the horizontal distance from it against criticalValue.
 * Past that distance it calls onRightSide on the last page or onLeftSide on the first. Every event
 * is still passed on to ViewPager, so normal paging is unchanged.
 */
package net.dravelor.lixing.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import net.dravelor.lixing.ui.util.onSideListener;

public class SideViewPager extends ViewPager {
    private int startX;
    private onSideListener mOnSideListener;


    public void setCriticalValue(int criticalValue) {
        this.criticalValue = criticalValue;
    }

    /**
     * Drag distance in pixels that must be exceeded before a side callback fires; default 100.
     */
    private int criticalValue = 100;

    public void setOnSideListener(onSideListener onSideListener) {
        mOnSideListener = onSideListener;
    }

    public SideViewPager(Context context) {
        this(context, null);
    }

    public SideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because dispatchTouchEvent sees the down event even when a child
                // view ends up handling it.
                startX = (int) ev.getX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: down at x=500 and move to x=380 gives 120 > 100, so on the last page
                // onRightSide fires; it fires again on every later move while the drag stays past
                // the threshold.
                if ((startX - ev.getX()) > criticalValue) { // 从右至左
                    if (getCurrentItem() == getAdapter().getCount() - 1)// 只有在最后一项才回调
                        if (mOnSideListener != null)
                            mOnSideListener.onRightSide();
                }
                if ((ev.getX() - startX) > criticalValue) {// 从左至右
                    if (getCurrentItem() == 0) {// 只有在第一项才回调
                        if (mOnSideListener != null)
                            mOnSideListener.onLeftSide();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


}
