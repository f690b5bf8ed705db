package com.meituan.android.soloader;

import android.content.Context;

/**
 * Entry point of the native-library loader. {@code a(Context, boolean)} is its initialiser, as
 * the JS runtime and Alita call it before creating a JS executor: it keeps the application
 * context for later loads. The boolean says whether the native libraries come from an exopackage
 * install.
 */
public class SoLoader {

    private static volatile Context applicationContext;
    private static volatile boolean nativeExopackage;

    public static synchronized void a(Context context, boolean isNativeExopackage) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        nativeExopackage = isNativeExopackage;
    }
}
