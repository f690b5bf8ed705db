package com.meituan.qcs.android.location.client;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread that location reports are built and written on.
 */
public class FileArchive {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("qcs-location-archive");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
