package com.meituan.metrics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the Metrics SDK's time helper (kept under its shrunk name {@code j}). */
public final class j {
    private j() {
    }

    /** Now, in milliseconds since the epoch. */
    public static long d() {
        return System.currentTimeMillis();
    }

    /** The time as "yyyy-MM-dd HH:mm:ss.SSS" in the device's zone. */
    public static String a(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }
}
