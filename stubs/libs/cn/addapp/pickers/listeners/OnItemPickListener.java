/* Stand-in for cn.addapp.pickers (AndroidPicker), written for this project from its callers:
   the confirmed item of a SinglePicker. */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
