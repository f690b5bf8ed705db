package com.meituan.qcs.r.module.toolkit;

/**
 * Screen size of the application's display.
 */
public class ScreenUtils {

    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
