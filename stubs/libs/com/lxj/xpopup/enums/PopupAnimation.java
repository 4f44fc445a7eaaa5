/* Stand-in for com.lxj.xpopup (XPopup 2.1-era API), written for this project from its callers. */
package com.lxj.xpopup.enums;

/** Animation names the callers pass to the builder; popups here appear without animation. */
public enum PopupAnimation {
    TranslateFromBottom
}
