package com.meituan.mmp.lib.utils;

import android.content.res.Resources;

/**
 * Dimension conversions at the screen's density.
 */
public class DimenUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
