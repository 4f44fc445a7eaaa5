/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.interfaces;

/** Called with the chosen row's position and text. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
