package net.dravelor.lixing.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class PlayerUtils {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
