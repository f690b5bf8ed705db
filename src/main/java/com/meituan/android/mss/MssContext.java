package com.meituan.android.mss;

import android.content.Context;

/**
 * Holds the application context that MssClient receives when it is created.
 */
public class MssContext {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
