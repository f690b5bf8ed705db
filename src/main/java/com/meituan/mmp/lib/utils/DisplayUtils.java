package com.meituan.mmp.lib.utils;

/**
 * Display helpers of the mini-program container: dp to pixels at the screen's density, as
 * {@link DimenUtils} converts.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
