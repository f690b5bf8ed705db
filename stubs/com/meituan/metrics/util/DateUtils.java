package com.meituan.metrics.util;

/**
 * Stand-in for the Metrics SDK's day helper: a time as its local day, yyyy-MM-dd.
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static String getDateString(long time) {
        return TimeUtils.formatDate(time);
    }
}
