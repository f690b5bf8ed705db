package com.meituan.android.yoda.util;

import com.google.gson.JsonObject;
import com.meituan.android.yoda.model.YodaLogger;

/**
 * Reports a Yoda event (a key, its code, how long it took and its details) to the server log.
 */
public final class FaceReportUtil {
    private static final String TAG = "FaceReportUtil";

    private FaceReportUtil() {
    }

    public static void report(String key, int code, int duration, JsonObject details) {
        YodaLogger.log(TAG, key + " code=" + code + " duration=" + duration
                + (details != null ? " " + details : ""), true);
    }
}
