package com.meituan.taxi.android.utils;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The dialogs of calling and of the driver's number: they are shown only on a screen still alive.
 */
public final class DialUtils {
    public static ChangeQuickRedirect patchRedirect;

    private DialUtils() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
