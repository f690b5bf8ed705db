/*
 * Posts runnables, now or after a delay, onto one shared main-looper Handler so work from any
 * thread runs on the main thread.
 */
package com.meituan.rtmp.base.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }
}
