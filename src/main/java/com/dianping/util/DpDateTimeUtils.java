/*
 * Formats, parses and compares dates and times for display, and keeps a clock offset learned from
 * a server date string. syncServerTime stores the difference between a parsed server time and the
 * local clock in serverTimeOffset; currentServerTimeMillis adds it back to the local clock and
 * getServerTimeOffset exposes it. Day-start helpers truncate to midnight either in the device time
 * zone through Calendar, or by fixed UTC+8 arithmetic in getDayStartMillis. Every method except
 * getServerTimeOffset first asks PatchProxy, with changeQuickRedirect and its own key, whether to
 * dispatch; when that reports support, the dispatched result is returned and the body is skipped.
 */
package com.dianping.util;

import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DpDateTimeUtils {
    /**
     * Passed to every PatchProxy check; the body of a method runs only when PatchProxy.isSupport
     * returns false for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Dates earlier than this are treated as invalid by both relative formatters, which then
     * return an empty string.
     */
    public static final long MIN_VALID_DATE_MILLIS = 1044028800000L;
    /**
     * A parsed server time earlier than this is ignored by syncServerTime, so the stored offset is
     * left unchanged.
     */
    public static final long MIN_SERVER_TIME_MILLIS = 1298908800000L;
    /**
     * The products below are computed in int and then widened. The largest, 86400000 for a day,
     * still fits in an int.
     */
    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    public static final long MILLIS_PER_HOUR = 60 * 60 * 1000;
    public static final long MILLIS_PER_HALF_DAY = 12 * 60 * 60 * 1000;
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * These shared formatters use Locale.US so digits and separators do not vary with the device
     * language. They are only ever used with the device's default time zone.
     */
    private static final DateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.US);
    private static final DateFormat shortDateFormat = new SimpleDateFormat("yy-MM-dd", Locale.US);
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * The server clock minus the local clock, in milliseconds. It stays 0 until syncServerTime
     * parses an acceptable time.
     */
    private static long serverTimeOffset = 0;

    private static final SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy-M-d", Locale.US);
    private static final SimpleDateFormat dateTimeMinuteFormat = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.US);
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final DateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
    private static final DateFormat shortDateTimeFormat = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.US);

    /**
     * Picks the shortest useful form by comparing the date with now on YEAR (1), MONTH (2) and
     * DAY_OF_MONTH (5). The same day gives "HH:mm", the same year gives "MM-dd", and anything else
     * gives "yy-MM-dd".
     */
    public static String formatRelativeDate(Date date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "eac52b58c103f625669eb3cbfab03906", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "eac52b58c103f625669eb3cbfab03906");
        } else if (date == null || date.getTime() < MIN_VALID_DATE_MILLIS) {
            return "";
        } else {
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            Calendar nowCal = Calendar.getInstance();
            if (nowCal.get(1) == dateCal.get(1) && nowCal.get(2) == dateCal.get(2) && nowCal.get(5) == dateCal.get(5)) {
                return timeFormat.format(date);
            } else if (nowCal.get(1) == dateCal.get(1)) {
                return monthDayFormat.format(date);
            } else {
                return shortDateFormat.format(date);
            }
        }
    }

    /**
     * Classifies the date against today's local midnight with exclusive lower bounds. After
     * tomorrow's midnight it gives "yy-MM-dd". During today it gives "HH:mm". During yesterday or
     * the day before, it gives the matching string resource plus the time. Anything older gives
     * "MM-dd" in the current year, or "yy-MM-dd" otherwise.
     */
    public static String formatRelativeDateWithDay(Context context, Date date) {
        Object[] objArr = {context, date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5dab4561baa6ed93ed4f1330a68ea38e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5dab4561baa6ed93ed4f1330a68ea38e");
        } else if (date == null || date.getTime() < MIN_VALID_DATE_MILLIS) {
            return "";
        } else {
            Calendar nowCal = Calendar.getInstance();
            // Zeroes HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND (11 to 14) so that nowCal holds
            // today's local midnight.
            nowCal.set(11, 0);
            nowCal.set(12, 0);
            nowCal.set(13, 0);
            nowCal.set(14, 0);
            long todayMidnight = nowCal.getTimeInMillis();
            long target = date.getTime();
            long dayMillis = MILLIS_PER_DAY;
            // An instant exactly on a boundary is not greater than it, so it falls to the next
            // older branch. For example, exactly today's midnight is labelled as yesterday.
            if (target > todayMidnight + dayMillis) {
                return shortDateFormat.format(date);
            }
            if (target > todayMidnight) {
                return timeFormat.format(date);
            }
            if (target > todayMidnight - dayMillis) {
                return context.getString(R.string.dputils_yesterday) + " " + timeFormat.format(date);
            } else if (target > todayMidnight - (dayMillis * 2)) {
                return context.getString(R.string.dputils_the_day_before_yesterday) + " " + timeFormat.format(date);
            } else {
                // The year is read before nowCal is moved to the target time, so the comparison is
                // between this year and the target's year.
                int thisYear = nowCal.get(1);
                nowCal.setTimeInMillis(target);
                if (thisYear == nowCal.get(1)) {
                    return monthDayFormat.format(date);
                }
                return shortDateFormat.format(date);
            }
        }
    }

    /**
     * Expects a string in the pattern of an HTTP Date header, for example "EEE, dd MMM yyyy
     * HH:mm:ss zzz" in English. Surrounding whitespace is trimmed first.
     */
    public static void syncServerTime(String dateString) {
        Object[] objArr = {dateString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c7d7601fe194309989654edd2304b066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c7d7601fe194309989654edd2304b066");
        } else {
            // A new formatter is built on each call rather than sharing a static one. Locale.US
            // makes the English day and month names parse on any device.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            try {
                Date serverTime = format.parse(dateString.trim());
                if (serverTime.getTime() >= MIN_SERVER_TIME_MILLIS) {
                    // A positive offset means the server clock is ahead of the local clock. The
                    // stored value is then added to local readings by currentServerTimeMillis.
                    serverTimeOffset = serverTime.getTime() - System.currentTimeMillis();
                }
            } catch (Exception | Error e) {
            }
        }
    }

    public static long currentServerTimeMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "99a7154348d3e0b3d3ee0a9cd591fb6a", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "99a7154348d3e0b3d3ee0a9cd591fb6a")).longValue();
        }
        // Before any successful sync the offset is 0, so this simply equals the local clock.
        return System.currentTimeMillis() + serverTimeOffset;
    }

    public static long endOfDayMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cb0cbbc39b3c9d65ad5f5c624bafd03c", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cb0cbbc39b3c9d65ad5f5c624bafd03c")).longValue();
        }
        // Setting HOUR_OF_DAY (11) to 24 relies on Calendar's default leniency to roll over to the
        // next day's 00:00. The result is therefore the start of tomorrow in the device zone, not
        // 23:59:59 today.
        Calendar cal = Calendar.getInstance();
        cal.set(11, 24);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        return cal.getTimeInMillis();
    }

    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    /**
     * Ignores the device zone and uses a fixed eight-hour shift. For example, 100000000 + 28800000
     * = 128800000. Its remainder modulo 86400000 is 42400000, which leaves 86400000, and minus
     * 28800000 gives 57600000.
     */
    public static long getDayStartMillis(long timeMillis) {
        Object[] objArr = {new Long(timeMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e11164435f4494914953904a27c1ddf5", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e11164435f4494914953904a27c1ddf5")).longValue();
        }
        // start of the day in UTC+8
        long offsetMillis = timeMillis + 28800000;
        return (offsetMillis - (offsetMillis % MILLIS_PER_DAY)) - 28800000;
    }

    /**
     * Null arguments throw IllegalArgumentException rather than returning false. Both calendars
     * use the default zone, so the day is judged in device local time.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Object[] objArr = {date1, date2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e0b1c84f7451911fb568ecd6f12d622d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e0b1c84f7451911fb568ecd6f12d622d")).booleanValue();
        } else if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        } else {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return isSameDay(cal1, cal2);
        }
    }

    /**
     * Compares ERA (0), YEAR (1) and DAY_OF_YEAR (6). Each calendar is read in its own time zone,
     * so two calendars for the same instant in different zones can differ.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        Object[] objArr = {cal1, cal2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "220bac5d1ead2e8340f7e9cf3000248f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "220bac5d1ead2e8340f7e9cf3000248f")).booleanValue();
        } else if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        } else if (cal1.get(0) != cal2.get(0) || cal1.get(1) != cal2.get(1) || cal1.get(6) != cal2.get(6)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a new formatter per call. On Android O and later it uses the DISPLAY locale category,
     * and on earlier versions the plain default locale. An unrecognised zone id makes
     * TimeZone.getTimeZone return GMT.
     */
    public static String formatMillis(long timeMillis, String format, String timezoneId) {
        Object[] objArr = {new Long(timeMillis), format, timezoneId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d7416da26151754e36e889d9eba3e083", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d7416da26151754e36e889d9eba3e083");
        }
        SimpleDateFormat sdf = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new SimpleDateFormat(format, Locale.getDefault(Locale.Category.DISPLAY)) : new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone(timezoneId));
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // boxed long is formatted directly.
        return sdf.format(Long.valueOf(timeMillis));
    }

    /**
     * Same formatter setup as formatMillis, but takes a Date instead of epoch milliseconds.
     */
    public static String formatDate(Date date, String format, String timezoneId) {
        Object[] objArr = {date, format, timezoneId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4b514f23a7df63f0e351c6098a3d2493", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4b514f23a7df63f0e351c6098a3d2493");
        }
        SimpleDateFormat sdf = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new SimpleDateFormat(format, Locale.getDefault(Locale.Category.DISPLAY)) : new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone(timezoneId));
        return sdf.format(date);
    }

    /**
     * Drops any seconds below a whole minute, then splits the minutes into hours and leftover
     * minutes. Each part is formatted with its string resource and left out when zero. For
     * example, 3900 s is 65 minutes, giving the hour text for 1 followed by the minute text for 5.
     * Input of 30 s yields an empty string.
     */
    public static String formatDuration(Context context, int durationSeconds) {
        Object[] objArr = {context, new Integer(durationSeconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e91c1f2f460653dcdb36b47b24c1974d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e91c1f2f460653dcdb36b47b24c1974d");
        }
        // text is always empty here, so appending it to the builder adds nothing.
        String text = "";
        if (durationSeconds > 0) {
            int duration = durationSeconds / 60;
            int hours = duration / 60;
            int minutes = duration % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(hours > 0 ? context.getString(R.string.dputils_hour, Integer.valueOf(hours)) : "");
            sb.append(minutes > 0 ? context.getString(R.string.dputils_minute, Integer.valueOf(minutes)) : "");
            return sb.toString();
        }
        return "";
    }

    /**
     * Truncates to whole minutes, so anything under 60 seconds, and any non-positive input,
     * returns an empty string. For example, 150 s gives the minute text for 2.
     */
    public static String formatMinutes(Context context, int durationSeconds) {
        Object[] objArr = {context, new Integer(durationSeconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1891ec875e47dfb479c728be3cbe41c6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1891ec875e47dfb479c728be3cbe41c6");
        }
        String text = "";
        if (durationSeconds > 0) {
            int duration = durationSeconds / 60;
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(duration > 0 ? context.getString(R.string.dputils_minute, Integer.valueOf(duration)) : "");
            return sb.toString();
        }
        return "";
    }

    public static String formatTime(Calendar calendar) {
        Object[] objArr = {calendar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5ba3c879a662feb3f80b680af19177f8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5ba3c879a662feb3f80b680af19177f8");
        }
        // Reads HOUR_OF_DAY (11), giving a 24-hour clock, and MINUTE (12).
        return formatTime(calendar.get(11), calendar.get(12));
    }

    public static String formatTime(int hour, int minute) {
        Object[] objArr = {new Integer(hour), new Integer(minute)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2a9ada380ed15c65dd0da1128fdc311e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2a9ada380ed15c65dd0da1128fdc311e");
        }
        // Zero-pads each part to at least two digits. For example, 9 and 5 give "09:05".
        return String.format("%02d", Integer.valueOf(hour)) + ":" + String.format("%02d", Integer.valueOf(minute));
    }

    /**
     * month is 0-based, as in Calendar.MONTH, so it is shifted by one. For example, 0 and 7 give
     * "01-07".
     */
    public static String formatMonthDay(int month, int day) {
        Object[] objArr = {new Integer(month), new Integer(day)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bf98bf2dfe549d9a5621837f8e967a93", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bf98bf2dfe549d9a5621837f8e967a93");
        }
        return String.format("%02d", Integer.valueOf(month + 1)) + "-" + String.format("%02d", Integer.valueOf(day));
    }

    public static boolean isNowBetween(String dateStart, String dateEnd) {
        Object[] objArr = {dateStart, dateEnd};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "96725713ed18543a353a6c21a9d4f5f2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "96725713ed18543a353a6c21a9d4f5f2")).booleanValue();
        }
        // Passing a null zone makes the parser use the device's default time zone.
        return isNowBetween(dateStart, dateEnd, null);
    }

    /**
     * Both strings must match "yyyy-MM-dd HH:mm:ss". The check is strict on both ends, so a
     * current time exactly equal to start or end returns false. Unparseable text also returns
     * false.
     */
    public static boolean isNowBetween(String dateStart, String dateEnd, TimeZone timeZone) {
        Object[] objArr = {dateStart, dateEnd, timeZone};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9af84855ce0b83e190cd3b4f6401e077", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9af84855ce0b83e190cd3b4f6401e077")).booleanValue();
        }
        SimpleDateFormat sdf = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.DISPLAY)) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        try {
            Date start = sdf.parse(dateStart);
            Date end = sdf.parse(dateEnd);
            Date now = new Date();
            return now.after(start) && now.before(end);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Accepts single-digit month and day because the pattern is "yyyy-M-d HH:mm". If parsing fails
     * it returns the current time, not null, so callers cannot tell a failure from a real value.
     */
    public static Date parseDateTime(String dateText) {
        Object[] objArr = {dateText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "73da5a960f12d0246ef20028af54ca69", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "73da5a960f12d0246ef20028af54ca69");
        }
        try {
            return dateTimeMinuteFormat.parse(dateText);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Parses "yyyy-MM-dd" in the device zone, with the time at midnight. As in parseDateTime,
     * failure yields the current time.
     */
    public static Date parseDate(String dateText) {
        Object[] objArr = {dateText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7d5e35d5a3227a15873d77a0c01e6426", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7d5e35d5a3227a15873d77a0c01e6426");
        }
        try {
            return isoDateFormat.parse(dateText);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * True only when end is strictly after start and the gap is less than maxDays full 24-hour
     * periods. For example, maxDays 7 gives a limit of 604800000 ms. Casting to long before
     * multiplying keeps large day counts from overflowing int.
     */
    public static boolean isWithinDays(Date startDate, Date endDate, int maxDays) {
        Object[] objArr = {startDate, endDate, new Integer(maxDays)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3cc67e748bc2263db4cb57a4f19e0be9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3cc67e748bc2263db4cb57a4f19e0be9")).booleanValue();
        }
        long start = startDate.getTime();
        long end = endDate.getTime();
        long diff = end - start;
        if (start >= end || diff >= ((long) maxDays) * 24 * 3600 * 1000) {
            return false;
        }
        return true;
    }

    public static Calendar getToday() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1772671c0bf27e01d325fd3898f02cbb", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1772671c0bf27e01d325fd3898f02cbb");
        }
        // The result is a Calendar at 00:00 of the current local day.
        return toDayCalendar(new Date());
    }

    public static Calendar toCalendar(long millis) {
        Object[] objArr = {new Long(millis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b40b2c52c24fdeda2163f6fb74bcbfc1", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b40b2c52c24fdeda2163f6fb74bcbfc1");
        }
        // Despite taking a full timestamp, the result is truncated to midnight of that local day.
        return toDayCalendar(new Date(millis));
    }

    /**
     * clear() resets every field, including the time of day, before set(year, month, day). The
     * returned calendar therefore sits at exactly 00:00:00.000 of that date in the default zone.
     */
    private static Calendar toDayCalendar(Date date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d565f3572ff7a943bd17aa1973dfdafd", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d565f3572ff7a943bd17aa1973dfdafd");
        }
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(date);
        int year = todayCalendar.get(1);
        int month = todayCalendar.get(2);
        int day = todayCalendar.get(5);
        todayCalendar.clear();
        todayCalendar.set(year, month, day);
        return todayCalendar;
    }

    /**
     * Same truncation as toDayCalendar but returns milliseconds. It follows the device time zone,
     * unlike getDayStartMillis, which uses a fixed UTC+8.
     */
    public static long getLocalDayStartMillis(long timeMillis) {
        Object[] objArr = {new Long(timeMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "60ea83e538a1ff1d8a70aa29d348f685", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "60ea83e538a1ff1d8a70aa29d348f685")).longValue();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns {days, hours, minutes, seconds}, discarding leftover milliseconds, or null for a
     * negative duration. For example, 90061000 ms gives 1 day, with 3661000 left. That is 1 hour,
     * with 61000 left, which is 1 minute and 1 second, so the result is {1, 1, 1, 1}.
     */
    public static long[] splitDuration(Long durationMillis) {
        Object[] objArr = {durationMillis};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ac21a09183346ba3335a1ae88b526bfb", 4611686018427387904L)) {
            return (long[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ac21a09183346ba3335a1ae88b526bfb");
        }
        if (durationMillis.longValue() < 0) {
            return null;
        }
        long[] v = new long[4];
        long day = durationMillis.longValue() / MILLIS_PER_DAY;
        long rest = durationMillis.longValue() % MILLIS_PER_DAY;
        long hour = rest / MILLIS_PER_HOUR;
        long rest2 = rest % MILLIS_PER_HOUR;
        long minute = rest2 / MILLIS_PER_MINUTE;
        long second = (rest2 % MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;
        v[0] = day;
        v[1] = hour;
        v[2] = minute;
        v[3] = second;
        return v;
    }

    /**
     * Takes seconds, not milliseconds, and scales them by 1000. The output is "yyyy.MM.dd" in the
     * device zone.
     */
    public static String formatUnixDate(long unixTimestamp) {
        Object[] objArr = {new Long(unixTimestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "78991491f5c5e9ef9df25a6d2ad28870", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "78991491f5c5e9ef9df25a6d2ad28870");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000 * unixTimestamp);
        int year = calendar.get(1);
        // Calendar.MONTH is 0 to 11, so adding one gives the 1 to 12 month shown to users.
        int month = (calendar.get(2) % 12) + 1;
        int dayOfMonth = calendar.get(5);
        return year + "." + padTwoDigits(month) + "." + padTwoDigits(dayOfMonth);
    }

    /**
     * Pads single digits with a leading zero. For example, 5 gives "05" and 12 gives "12".
     */
    private static String padTwoDigits(int value) {
        Object[] objArr = {new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f891744fc33e8bb756bd4ed10da5650", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f891744fc33e8bb756bd4ed10da5650");
        }
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * Truncates the time to local midnight before adding days. The result is therefore always the
     * start of the target day, and a negative count moves backwards. Calendar.add on DAY_OF_MONTH
     * (5) also rolls over month and year ends.
     */
    public static long addDays(long timeMillis, int daysToAdd) {
        Object[] objArr = {new Long(timeMillis), new Integer(daysToAdd)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf183026249455e2aa1f9078534e88ad", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf183026249455e2aa1f9078534e88ad")).longValue();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int year = calendar.get(1);
        int month = calendar.get(2);
        int dayOfMonth = calendar.get(5);
        calendar.clear();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, dayOfMonth);
        calendar.add(5, daysToAdd);
        return calendar.getTimeInMillis();
    }

    public static long currentUnixSeconds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "925ebcbd77b6bc2772c3a147e7404795", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "925ebcbd77b6bc2772c3a147e7404795")).longValue();
        }
        // Uses the local clock, not the server-adjusted one, and integer division truncates the
        // leftover milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits. Hours are not
     * capped, so 360000 s shows "100:00:00". For example, 3725 s gives 1 hour and 125 s left,
     * which is 2 minutes and 5 seconds, so "01:02:05".
     */
    public static String formatElapsedHms(long elapsedSeconds) {
        Object[] objArr = {new Long(elapsedSeconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "86e9d5deea087ea118e8609041fe5856", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "86e9d5deea087ea118e8609041fe5856");
        }
        long hours = elapsedSeconds / 3600;
        long minutes = (elapsedSeconds % 3600) / 60;
        long seconds = elapsedSeconds % 60;
        String hourStr = hours < 10 ? "0" + hours : "" + hours;
        String minuteStr = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondStr = seconds < 10 ? "0" + seconds : "" + seconds;
        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

    /**
     * From one hour upwards it defers to formatElapsedHms. Below that, the hour field is omitted,
     * so 125 s gives "02:05".
     */
    public static String formatElapsedShort(long elapsedSeconds) {
        Object[] objArr = {new Long(elapsedSeconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b11030601e7e07ed11f65229bd72809", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b11030601e7e07ed11f65229bd72809");
        }
        if (elapsedSeconds >= 3600) {
            return formatElapsedHms(elapsedSeconds);
        }
        long minutes = (elapsedSeconds % 3600) / 60;
        long seconds = elapsedSeconds % 60;
        String minuteStr = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondStr = seconds < 10 ? "0" + seconds : "" + seconds;
        return minuteStr + ":" + secondStr;
    }
}
