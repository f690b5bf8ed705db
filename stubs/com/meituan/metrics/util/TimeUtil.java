package com.meituan.metrics.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Metrics SDK's time helper: times as sortable local text (yyyy-MM-dd HH:mm:ss)
 * and the bounds of a day.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static long getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayEnd() {
        return getTodayStart() + 24L * 60 * 60 * 1000 - 1;
    }

    /** The first moment of a day given as yyyy-MM-dd (or a time on it), as text. */
    public static String getDayStart(String date) {
        return day(date) + " 00:00:00";
    }

    public static String getDayEnd(String date) {
        return day(date) + " 23:59:59";
    }

    private static String day(String date) {
        return date == null ? "" : date.split(" ")[0];
    }
}
