package com.meituan.android.yoda.util;

/**
 * dp and sp to px for the verification screens' views.
 */
public class DimensionUtil {
    public static float dpToPx(float dp) {
        return ViewUtils.dp2px(dp);
    }

    public static int dpToPxInt(float dp) {
        return Math.round(ViewUtils.dp2px(dp));
    }

    public static float spToPx(float sp) {
        return ViewUtils.sp2px(sp);
    }
}
