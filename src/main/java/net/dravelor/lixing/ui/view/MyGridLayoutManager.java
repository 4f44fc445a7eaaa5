/*
 * A GridLayoutManager that keeps all of its parent's constructors but reports that vertical
 * scrolling is not possible. As a result, the RecyclerView it lays out never scrolls vertically by
 * itself.
 */
package net.dravelor.lixing.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     *  设置是否可以垂直滑动
     * @return  true 可以（默认）
     *          false 不能
     */
    @Override
    public boolean canScrollVertically() {
        // Always false, whatever the content height; horizontal scrolling keeps the parent's
        // behavior.
        return false;
    }
}
