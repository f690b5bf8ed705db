/*
 * Produces the current time either as epoch milliseconds or as an English GMT date string, taking
 * it from ServerClock when the caller passes true and from the device clock otherwise. Both string
 * paths share one SimpleDateFormat per thread, set its zone to GMT before formatting, and log the
 * result through MssLogger. Every method first offers the call to the patch dispatcher and returns
 * the patched result if one is installed.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.time.ServerClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    // Robust hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so each thread lazily gets its
     * own instance here instead of sharing one static formatter.
     */
    private static ThreadLocal<SimpleDateFormat> gmtFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SimpleDateFormat initialValue() {
            return newFormat();
        }

        public SimpleDateFormat newFormat() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fb72707a7dd9f9127d9a509a87804e2b", 4611686018427387904L)) {
                return (SimpleDateFormat) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fb72707a7dd9f9127d9a509a87804e2b");
            }
            // Locale.US keeps day and month names in English whatever the device language is; the
            // zone is left unset here and is set by each caller before use.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        }
    };

    /**
     * Dispatches on the flag only: true yields a string built from ServerClock millis, false one
     * built from the device Calendar.
     */
    public static String getGmtDate(boolean useSntp) {
        Object[] args = {new Byte(useSntp ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8db8e7235f4d56a8b6f42bfedee71d1a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8db8e7235f4d56a8b6f42bfedee71d1a");
        }
        if (useSntp) {
            return formatSntpGmt();
        }
        return formatCurrentGmt();
    }

    // Returns the SNTP-synced time when requested, otherwise the device clock.
    public static long getTimeMillis(boolean useSntp) {
        Object[] args = {new Byte(useSntp ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9c051cd447ad04e4b8993ef1b4aea636", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9c051cd447ad04e4b8993ef1b4aea636");
        }
        if (useSntp) {
            return ServerClock.currentTimeMillis();
        }
        return System.currentTimeMillis();
    }

    private static String formatCurrentGmt() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0446c5fe35c6d6f899a03d9be711519d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "0446c5fe35c6d6f899a03d9be711519d");
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = gmtFormatHolder.get();
        // Needed before every format: the thread-local instance starts in the device zone, and
        // without this the local wall time would be printed with a literal GMT suffix.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(calendar.getTime());
        MssLogger.logLegacy("DateUtils", "current date GMT format : " + date);
        return date;
    }

    private static String formatSntpGmt() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4e6184d05c5f3a1cb4b2d6e6ad311291", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4e6184d05c5f3a1cb4b2d6e6ad311291");
        }
        // Unlike formatCurrentGmt, the instant comes from ServerClock rather than the device
        // clock.
        long timeMillis = ServerClock.currentTimeMillis();
        SimpleDateFormat format = gmtFormatHolder.get();
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date(timeMillis));
        MssLogger.logLegacy("DateUtils", "current sntp date GMT format : " + date);
        return date;
    }
}
