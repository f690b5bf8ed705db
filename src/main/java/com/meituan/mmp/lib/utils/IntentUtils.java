package com.meituan.mmp.lib.utils;

import android.content.Intent;
import android.net.Uri;

/**
 * Parameters that a container's intent carries: as a string extra, or else as a query parameter
 * of its data address.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static String getStringParam(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        String value = intent.getStringExtra(name);
        Uri data = intent.getData();
        if (value == null && data != null && data.isHierarchical()) {
            value = data.getQueryParameter(name);
        }
        return value;
    }
}
