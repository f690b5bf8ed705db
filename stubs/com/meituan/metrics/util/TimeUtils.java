package com.meituan.metrics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Metrics SDK's date formatting: a time as its local day, yyyy-MM-dd.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
