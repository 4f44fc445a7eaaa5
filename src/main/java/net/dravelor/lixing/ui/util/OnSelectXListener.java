/*
 * A callback that receives a selected position together with interval and clearTime strings.
 */
package net.dravelor.lixing.ui.util;

public interface OnSelectXListener {

    void onSelect(int position, String interval, String clearTime);
}
