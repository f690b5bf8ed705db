package com.meituan.qcs.r.module.toolkit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times in the device's time zone.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * The day of the time, as yyyy-MM-dd.
     */
    public static String formatDate(long timeMillis) {
        return format(timeMillis, DATE_PATTERN);
    }
}
