/* Stand-in for cn.addapp.pickers (AndroidPicker), written for this project from its callers:
   the confirmed items of a LinkagePicker (third is null when the picker has two columns). */
package cn.addapp.pickers.listeners;

public interface OnMoreItemPickListener<T> {
    void onItemPicked(T first, T second, T third);
}
