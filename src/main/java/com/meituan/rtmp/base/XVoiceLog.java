/*
 * Wraps android.util.Log so that every message goes out under the single XVoice tag, and only
 * while logging is switched on.
 */
package com.meituan.rtmp.base;

import android.util.Log;

/**
 * Log helper class
 */
public class XVoiceLog {

    public final static String TAG = "XVoice";

    /**
     * Starts as false, so all four log methods drop their messages until setEnabled(true) is
     * called.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        XVoiceLog.enabled = enabled;
    }

    public static void info(String msg) {
        if (enabled)
            Log.i(XVoiceLog.TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled)
            Log.d(XVoiceLog.TAG, msg);
    }

    public static void error(String msg) {
        if (enabled)
            Log.e(XVoiceLog.TAG, msg);
    }

    public static void verbose(String msg) {
        if (enabled)
            Log.v(XVoiceLog.TAG, msg);
    }
}
