/*
 * A GridLayoutManager whose two canScroll methods both return false, so a RecyclerView using it
 * still lays its items out in a grid but never scrolls or flings in either direction. Each
 * constructor passes its arguments unchanged to the superclass.
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class CustomGridManager extends GridLayoutManager {

    public CustomGridManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public CustomGridManager(Context context, int i) {
        super(context, i);
    }

    public CustomGridManager(Context context, int i, int i2, boolean b) {
        super(context, i, i2, b);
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
