package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.util.Log;

/**
 * The map SDK's debug log, to the Android log.
 */
public final class MapLogUtil {
    private static final String TAG = "MapSDK";

    private MapLogUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
