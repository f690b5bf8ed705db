package com.meituan.qcs.r.module.toolkit;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes on screen. dp2px is the widgets' DisplayUtils.dp2px (dpToPx the same); the screen sizes
 * come from the given context, or from the application when none is given.
 */
public class DisplayUtils extends com.meituan.qcs.r.module.widgets.tools.DisplayUtils {

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * Rounds to the nearest dp; a null context counts density 2, as dp2px does.
     */
    public static int px2dp(Context context, float pxValue) {
        float density = context == null ? 2f : context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppContext.getContext());
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(AppContext.getContext());
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }
}
