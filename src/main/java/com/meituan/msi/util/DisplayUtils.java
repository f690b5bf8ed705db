package com.meituan.msi.util;

import android.content.res.Resources;

/** Display helpers of the MSI bridge: dp to pixels at the screen's density. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
