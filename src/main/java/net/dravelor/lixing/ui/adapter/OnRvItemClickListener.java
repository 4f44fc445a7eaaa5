/*
 * Callback for a tap on a list item, given its view and position.
 */
package net.dravelor.lixing.ui.adapter;

import android.view.View;

public interface OnRvItemClickListener {
    void onItemClick(View v, int position);
}
