/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.enums;

/** Side of the anchor view (attach popups) or of the screen (drawers) a popup opens on. */
public enum PopupPosition {
    Left,
    Right
}
