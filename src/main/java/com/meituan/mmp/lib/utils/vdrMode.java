package com.meituan.mmp.lib.utils;

/**
 * The container's size converter (its name as the build left it): a mini-program's dp value to
 * pixels, as {@link DimenUtils} converts.
 */
public final class vdrMode {

    private vdrMode() {
    }

    public static int toPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }
}
