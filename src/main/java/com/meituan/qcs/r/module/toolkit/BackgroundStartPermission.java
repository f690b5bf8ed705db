package com.meituan.qcs.r.module.toolkit;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Whether the app may start its screens from the background. Xiaomi's system keeps this as an
 * app-op of its own (10021); elsewhere no such switch exists and the start is allowed.
 */
public final class BackgroundStartPermission {

    /** MIUI's app-op for starting activities from the background. */
    static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    private BackgroundStartPermission() {
    }

    public static boolean isGranted(Context context) {
        if (context == null || !"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        try {
            Method checkOpNoThrow = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = checkOpNoThrow.invoke(appOps, OP_BACKGROUND_START_ACTIVITY, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return true;
        }
    }
}
