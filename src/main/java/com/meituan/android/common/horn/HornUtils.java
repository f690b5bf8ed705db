/*
 * Static helpers for a configuration client: parsing and reformatting UTC timestamps, checking a
 * deadline against a Clock, and queuing ids into a shared pending list. Every date helper builds
 * its own UTC formatter through getUtcDateFormat and treats empty or "N/A" input as absent. Parse
 * failures are swallowed and printed only when HornLog.debug is set. recordEntry appends under the
 * list's own lock, and only while stopped is false.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HornUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean DEBUG = false;
    public static volatile boolean stopped = false;
    private static List<String> pendingLogs = new ArrayList<>();
    private static final String contentTypeJson = "application/json";
    public static volatile boolean disabled = false;

    //本地debug开关，手动修改
    public static boolean isEnabled() {

        return DEBUG;
    }

    public static boolean isValid(String appId) {
        return false;
    }

    public static boolean isAvailable(Context context, String appId) {
        return false;
    }


    /**
     * Returns -1 for empty, "N/A" or unparsable input, so callers cannot tell those cases apart.
     */
    private static long parseTimeMillis(String datetime) {

        if (TextUtils.isEmpty(datetime) || datetime.equals("N/A")) {
            return -1;
        }

        long millis = -1;
        try {
            SimpleDateFormat sdf = getUtcDateFormat();
            Date date = sdf.parse(datetime);
            millis = date.getTime();
        } catch (Throwable e) {
            if (HornLog.debug) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * Re-renders a UTC timestamp in English, weekday first, in the Asia/Shanghai zone; absent or
     * unparsable input comes back unchanged.
     */
    private static String formatDate(String datetime) {

        if (TextUtils.isEmpty(datetime) || datetime.equals("N/A")) {
            return datetime;
        }

        String dateFomat = datetime;
        try {
            SimpleDateFormat sdf = getUtcDateFormat();
            Date date = sdf.parse(datetime);

            SimpleDateFormat sdf2 = new SimpleDateFormat("EEEE MM dd yyyy HH:mm:ss Z", Locale.ENGLISH);
            sdf2.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            dateFomat = sdf2.format(date);
        } catch (Throwable e) {
            if (HornLog.debug) {
                e.printStackTrace();
            }
        }
        return dateFomat;
    }

    @NonNull
    private static SimpleDateFormat getUtcDateFormat() {
        // A fresh formatter on each call, since SimpleDateFormat is not thread-safe. The quoted
        // 'Z' is a literal, so only setTimeZone below makes the parsed text count as UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    private static long diffMillis(long startMillis, long endMillis) {
        // For example, diffMillis(1000, 4000) gives 3000, and the result is negative when end
        // precedes start.
        return endMillis - startMillis;
    }

    /**
     * True only when the deadline is at or after the clock's current time converted to UTC; absent
     * or unparsable deadlines and any exception give false.
     */
    private static boolean isWithinDeadline(Clock clock, String deadlineDatetime) {

        if (TextUtils.isEmpty(deadlineDatetime) || deadlineDatetime.equals("N/A")) {
            return false;
        }

        boolean bWithin = false;
        try {
            SimpleDateFormat sdf = getUtcDateFormat();
            Date date = sdf.parse(deadlineDatetime);

            Long currentUtcTimeMillis = clock.toUtcMillis(clock.currentTimeMillis());
            if (currentUtcTimeMillis <= date.getTime()) {
                bWithin = true;
            }
        } catch (Throwable e) {
            if (HornLog.debug) {
                e.printStackTrace();
            }
        }
        return bWithin;
    }


    public static void recordEntry(final String hornId) {
        // Once stopped is set, ids are dropped rather than queued.
        if (!stopped) {
            try {
                // Locking on the list itself keeps concurrent appends from corrupting the
                // ArrayList; any reader must lock the same object.
                synchronized (pendingLogs) {
                    pendingLogs.add(hornId);
                }
            } catch (Throwable e) {
                if (HornLog.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

}
