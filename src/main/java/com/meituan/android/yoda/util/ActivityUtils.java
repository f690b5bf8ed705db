package com.meituan.android.yoda.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * Activity and window helpers of the Yoda screens.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** An activity that is gone, finishing or destroyed can no longer show anything. */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void setSoftInputMode(Window window, int mode) {
        if (window != null) {
            window.setSoftInputMode(mode);
        }
    }

    /** Sets the text and lays the group out again around it. */
    public static void setText(ViewGroup group, TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        if (group != null) {
            group.requestLayout();
        }
    }
}
