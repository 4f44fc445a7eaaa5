/* Stand-in for cn.addapp.pickers (AndroidPicker), written for this project from its callers:
   called each time the highlighted item of a SinglePicker changes. */
package cn.addapp.pickers.listeners;

public interface OnSingleWheelListener {
    void onWheeled(int index, String item);
}
