package com.meituan.android.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Stand-in for the maker's hidden-API helper: unseal() asks the runtime to exempt every class
 * from the hidden-API checks (Android P and later), so that reflection on framework internals
 * works; where that is refused, nothing changes.
 */
public final class HiddenApiHelper {
    private HiddenApiHelper() {
    }

    public static void unseal() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> runtimeClass = Class.forName("dalvik.system.VMRuntime");
            Object runtime = runtimeClass.getDeclaredMethod("getRuntime").invoke(null);
            Method exemptions = runtimeClass.getDeclaredMethod("setHiddenApiExemptions", String[].class);
            exemptions.invoke(runtime, (Object) new String[]{"L"});
        } catch (Throwable ignored) {
        }
    }
}
