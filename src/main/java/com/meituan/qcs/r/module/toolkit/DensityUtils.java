/*
 * Converts dp and sp to whole pixels by multiplying by the display's density or scaled density and
 * rounding to the nearest integer; dp2px and dipToPx only call dpToPx.
 */
package com.meituan.qcs.r.module.toolkit;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp and sp to pixel conversion and screen width, read from the context's display metrics.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Example: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity also carries the user's font size setting, so sp sizes grow with it.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
