/*
 * Offers two static hooks that take an activity and a string; both bodies are empty, so calling
 * either one has no effect.
 */
package com.sankuai.waimai.alita.assistant.platform.utils;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;

public class ActivityTracker {
    public static ChangeQuickRedirect patchRedirect;

    public static void trackActivity(final Activity activity, final String str) {
        // no-op
    }

    public static void untrackActivity(final Activity activity, final String str) {
        // no-op
    }
}
