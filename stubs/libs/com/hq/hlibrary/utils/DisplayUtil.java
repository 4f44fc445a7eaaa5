/* Stand-in for com.hq.hlibrary (the "hlibrary" base library), written for this project from its callers:
   dp to px, the window's display metrics, and a width ratio rounded to a number of decimals. */
package com.hq.hlibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static DisplayMetrics getWindowDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** width / base, rounded half up to scale decimals (e.g. 720 / 1080 at 6 gives 0.666667). */
    public static double divideWidth(int width, int base, int scale) {
        return new BigDecimal(width).divide(new BigDecimal(base), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
