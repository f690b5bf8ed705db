package com.meituan.android.time;

import android.content.Context;

/**
 * Stand-in for the KNB time bridge, which lets web pages read the synchronised server time: here
 * it only keeps the application context that it is given.
 */
public final class KnbTime {
    private static volatile Context context;

    private KnbTime() {
    }

    public static void inject(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
