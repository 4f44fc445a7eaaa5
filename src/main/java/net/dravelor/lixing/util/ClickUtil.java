package net.dravelor.lixing.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public class ClickUtil {

    /** Taps closer together than this (ms) count as one. */
    private static final long MIN_CLICK_DELAY = 1000;
    private static long lastClickTime;
    /**
     * Separate flag, so the first tap is accepted even if elapsedRealtime is still below
     * MIN_CLICK_DELAY.
     */
    private static boolean clicked;

    /**
     * True for a tap at least MIN_CLICK_DELAY after the last accepted one (and for the first tap).
     */
    public static synchronized boolean isNotFastClick() {
        // One state for the whole app: a tap anywhere blocks taps everywhere for a second.
        long now = SystemClock.elapsedRealtime();
        // A clock behind the last tap (clock reset) starts afresh.
        if (clicked && now >= lastClickTime && now - lastClickTime < MIN_CLICK_DELAY) {
            return false;
        }
        clicked = true;
        lastClickTime = now;
        return true;
    }
}
