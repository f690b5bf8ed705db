package com.meituan.qcs.r.module.toolkit;

import android.content.Context;

/**
 * Sizes of the device's screen, read from the application's display metrics.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The screen height in pixels, or 0 before the application context is known.
     */
    public static int getScreenHeight() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
