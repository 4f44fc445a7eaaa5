/*
 * Callback for a long press on a list item, returning a boolean to the caller.
 */
package net.dravelor.lixing.ui.adapter;

import android.view.View;

public interface OnRvItemLongClickListener {
    boolean onItemLongClick(View v, int position);
}
