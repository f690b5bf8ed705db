package com.meituan.mmp.lib.utils;

import android.content.Intent;

/**
 * Parameters that a container's intent carries as string extras.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** The named string extra, or null (also for no intent). */
    public static String getStringParam(Intent intent, String name) {
        return intent == null ? null : intent.getStringExtra(name);
    }
}
