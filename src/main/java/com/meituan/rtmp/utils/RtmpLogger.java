package com.meituan.rtmp.utils;

import android.util.Log;

/**
 * Log of the RTMP publishing path; off until setEnabled(true).
 */
public class RtmpLogger {
    public static final String TAG = "XVoice-rtmp";
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        RtmpLogger.enabled = enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
