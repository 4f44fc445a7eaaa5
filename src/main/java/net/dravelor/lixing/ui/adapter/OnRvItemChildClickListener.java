/*
 * Callback for a tap on a child view inside a CommonRvAdapter item, with its position.
 */
package net.dravelor.lixing.ui.adapter;

import android.view.View;

public interface OnRvItemChildClickListener {
    void onItemChildClick(CommonRvAdapter adapter, View view, int position);
}
