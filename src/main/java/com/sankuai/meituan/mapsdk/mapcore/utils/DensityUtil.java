package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.res.Resources;

/**
 * Size conversion on the device's display metrics.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
