package com.meituan.android.common.locate.platform.logs;

import android.location.Location;

import com.dianping.networklog.NetworkLogWriter;

/**
 * Stand-in for the maker's location SDK logger: writes the location module's messages, errors and
 * rejected fixes to the network log.
 */
public final class BadPointLogger {
    private static final String TAG = "BadPointLogger ";

    private BadPointLogger() {
    }

    public static void log(String message, int level) {
        NetworkLogWriter.write(TAG + message, level);
    }

    public static void logError(String message) {
        NetworkLogWriter.write(TAG + "error " + message, 3);
    }

    public static void logBadPoint(Location location, String type, String message) {
        String where = location == null ? "null" : location.getLatitude() + "," + location.getLongitude();
        NetworkLogWriter.write(TAG + type + " " + where + " " + message, 3);
    }
}
