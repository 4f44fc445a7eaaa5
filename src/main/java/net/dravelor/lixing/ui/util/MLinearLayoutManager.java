/*
 * A LinearLayoutManager that reports neither axis as scrollable, so a RecyclerView using it places
 * its items in a line but never scrolls or flings. Each constructor forwards its arguments
 * unchanged to the superclass.
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class MLinearLayoutManager extends LinearLayoutManager {

    public MLinearLayoutManager(Context context) {
        super(context);
    }

    public MLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    // 禁止滚动
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
