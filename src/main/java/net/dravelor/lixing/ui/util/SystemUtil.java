/*
 * Gets ConnectivityManager and reports whether its active network is connected. A missing service
 * or no active network gives false. The deprecated NetworkInfo calls are why the warning is
 * suppressed.
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * System state helpers.
 */
public class SystemUtil {

    /**
     * True when the device has a connected network.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
