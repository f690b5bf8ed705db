package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.kitefly.ReportOptions;

/**
 * Stand-in for Babel's driver-data reporter: {@link #init} keeps the channel; each log and
 * exception report is written to the Android log under it. Nothing is sent.
 */
public final class DriverData {
    private static final String TAG = "DriverData";
    private static volatile String channel;

    private DriverData() {
    }

    public static void init(Context context, String reportChannel, String reportToken) {
        channel = reportChannel;
    }

    public static void log(Log log) {
        android.util.Log.i(TAG, channel + " " + log);
    }

    public static void reportException(Throwable throwable, ReportOptions options) {
        android.util.Log.w(TAG, channel + " " + options.category + "@" + options.version + " " + options.details, throwable);
    }
}
