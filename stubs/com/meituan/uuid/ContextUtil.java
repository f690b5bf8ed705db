package com.meituan.uuid;

import android.content.Context;

/** Stand-in for the UUID SDK's context helper: the application context where there is one. */
public final class ContextUtil {
    private ContextUtil() {
    }

    public static Context resolve(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }
}
