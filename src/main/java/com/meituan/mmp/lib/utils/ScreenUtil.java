package com.meituan.mmp.lib.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures of the mini-program container, in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The system status bar's height, 0 when the system does not say. */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? system.getDimensionPixelSize(id) : 0;
    }
}
