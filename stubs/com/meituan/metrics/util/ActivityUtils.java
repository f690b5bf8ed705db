package com.meituan.metrics.util;

import android.app.Activity;

/**
 * Stand-in for the Metrics SDK's page naming: a page is its activity's class name.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static String getPageName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }
}
