package com.meituan.android.mrn.common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for MRN's helpers. Until one is set, the running application is
 * taken from the framework.
 */
public class ContextHolder {

    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            Application app = android.app.ActivityThread.currentApplication();
            if (app != null) {
                context = app;
            }
        }
        return context;
    }
}
