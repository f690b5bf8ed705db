package com.meituan.qcs.android.location.client.util;

import android.util.Log;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.publish.Logger;

/**
 * Debug log of the location client: off until setDebug(true); each line goes to the Android log
 * and to the listener set with LocationClient.setLocationListener.
 */
public class LogUtil {
    private static final String TAG = "QcsLocation";
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return debug;
    }

    public static void d(String message) {
        log(message);
    }

    public static void log(String message) {
        if (!debug) {
            return;
        }
        Log.d(TAG, message);
        Logger listener = LocationClient.getLocationListener();
        if (listener != null) {
            listener.debug(TAG, message);
        }
    }
}
