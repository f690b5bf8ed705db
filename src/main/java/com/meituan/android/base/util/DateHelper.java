/*
 * Turns epoch times into display strings and Date or Calendar values, parses several fixed date
 * patterns, compares days and times of day, splits durations and countdowns into day, hour, minute
 * and second parts, and builds and filters a 30-day list of day starts. Every method first passes
 * its argument array, the shared changeQuickRedirect field and a per-method key string to
 * PatchProxy.isSupport; when that returns true, the value from PatchProxy.accessDispatch is
 * returned and the method body is skipped. Calendar.getInstance and the shared SimpleDateFormat
 * fields work in the device's default time zone. The "now" comes from new Date() in some methods
 * and from ServerClock.currentTimeMillis() in others. Inputs are milliseconds in some methods and
 * seconds in others, which the body multiplies by 1000.
 */
package com.meituan.android.base.util;

import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateHelper {
    /**
     * Copied into a local on each call and handed to both PatchProxy calls with the argument
     * array. No code in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A fixed 24-hour length, so adding it moves a time by 24 hours rather than by one calendar
     * day.
     */
    public static final long millisPerDay = 86400000;

    /**
     * Twelve hours. formatTimeLeft writes the same value, 43200000, inline.
     */
    public static final long millisPerHalfDay = 43200000;

    public static final long millisPerHour = 3600000;

    public static final long millisPerMinute = 60000;

    public static final long millisPerSecond = 1000;

    /**
     * daysUnit, hourUnit, minuteUnit and secondUnit are the suffixes used by getCountdownParts.
     * yearUnit, monthUnit and dayUnit are the suffixes used by formatDayOffset.
     */
    private static final String daysUnit = "天";

    private static final String dayUnit = "日";

    /**
     * yesterdayLabel, todayLabel and noUpdateText are the prefixes and fallback text written by
     * formatRelativeTime.
     */
    private static final String yesterdayLabel = "昨天";

    private static final String hourUnit = "时";

    private static final String monthUnit = "月";

    private static final String noUpdateText = "上次没有更新";

    private static final String secondUnit = "秒";

    private static final String minuteUnit = "分";

    private static final String todayLabel = "今天";

    private static final String yearUnit = "年";

    private static final String dateSeparator = "-";

    private static final String timeSeparator = ":";

    /**
     * Single M and d accept months and days with or without a leading zero. The field is used only
     * by parseDate.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

    /**
     * Only parseDateTime uses this field. Hours and minutes use two-letter patterns, and the date
     * part uses the same unpadded pattern as dateFormat.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-M-d HH:mm");

    /**
     * Shared by formatIsoDate, formatDate(Date) and parseIsoDate. Output always pads month and day
     * to two digits.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Parses eight digits with no separators. parseCompactDate is its only user.
     */
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * A string parsed with this pattern has no date fields, so SimpleDateFormat places the result
     * on 1970-01-01 in the default zone. Only the time of day carries information.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Builds the string by hand with no padding, so the fifth day of March comes out as year-3-5.
     * formatDate(Date) pads instead.
     */
    public static String formatDate(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e6aa62cfe3cdee30d1e62c091f4c6825", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e6aa62cfe3cdee30d1e62c091f4c6825");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar.MONTH (field 2) runs from 0 to 11, so adding 1 gives the usual 1 to 12. Field 1
        // is YEAR and field 5 is DAY_OF_MONTH.
        return String.valueOf(c.get(1)) + "-" + ((c.get(2) % 12) + 1) + "-" + c.get(5);
    }

    /**
     * The date part matches formatDate(long) and stays unpadded. The time uses HOUR_OF_DAY (field
     * 11) and MINUTE (field 12), each passed through padTwoDigits, so 9:05 at night becomes 21:05
     * and 9:05 in the morning becomes 09:05.
     */
    public static String formatDateTime(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8c38fae525d1d3d7caab83872b545d8c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8c38fae525d1d3d7caab83872b545d8c");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int year = c.get(1);
        int month = (c.get(2) % 12) + 1;
        int day = c.get(5);
        int hour = c.get(11);
        int minute = c.get(12);
        StringBuilder append = new StringBuilder();
        append.append(year).append("-").append(month).append("-").append(day);
        append.append(" ");
        append.append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute));
        return append.toString();
    }

    /**
     * Same output as formatDashDate, but this method reuses the shared isoDateFormat instance
     * instead of creating a new one.
     */
    public static String formatIsoDate(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3fb736147deff2f6635d6edcb419c193", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3fb736147deff2f6635d6edcb419c193");
        }
        return isoDateFormat.format(new Date(time));
    }

    /**
     * Shares the name of the long overload but gives a different result: zero-padded yyyy-MM-dd
     * from isoDateFormat, while the long version leaves month and day unpadded.
     */
    public static String formatDate(Date date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a96c68f131dfb3d36a6933c477d22692", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a96c68f131dfb3d36a6933c477d22692");
        }
        return isoDateFormat.format(date);
    }

    /**
     * When parsing fails, this method returns new Date(), the current device time. A caller cannot
     * tell a bad string from a real "now". SimpleDateFormat is lenient by default, so an
     * out-of-range day rolls into the next month instead of failing.
     */
    public static Date parseDate(String date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "74f0e78a0466f63478d891e2e9240d65", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "74f0e78a0466f63478d891e2e9240d65");
        }
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Unlike parseDate, a string that does not parse gives null, so callers must check the result.
     */
    @Nullable
    public static Date parseCompactDate(String date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "487e737fe426b683cf4ad846d1ec70da", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "487e737fe426b683cf4ad846d1ec70da");
        }
        try {
            return compactDateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Hours and minutes only, both zero-padded in 24-hour form. Seconds are dropped.
     */
    public static String formatTime(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b5fc6828370fbf2d8820791211c1b894", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b5fc6828370fbf2d8820791211c1b894");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(11);
        int minute = c.get(12);
        StringBuilder append = new StringBuilder();
        append.append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute));
        return append.toString();
    }

    /**
     * Falls back to the current device time on ParseException, the same way parseDate does.
     */
    public static Date parseDateTime(String dateTime) {
        Object[] objArr = {dateTime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5356271a00bb348e27342b9c9262ae17", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5356271a00bb348e27342b9c9262ae17");
        }
        try {
            return dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Returns null on failure. On success the Date lies on 1970-01-01, which suits time-of-day
     * comparisons such as isTimeAtOrAfter.
     */
    @Nullable
    public static Date parseTime(String dateTime) {
        Object[] objArr = {dateTime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "26bfd63fb158e8087cd9e7904d87395e", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "26bfd63fb158e8087cd9e7904d87395e");
        }
        try {
            return timeFormat.parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses the padded pattern that formatIsoDate writes. On failure it returns new Date(), not
     * null.
     */
    public static Date parseIsoDate(String date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "69f90eb30a41dc9e28c88b4a93f55111", 4611686018427387904L)) {
            return (Date) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "69f90eb30a41dc9e28c88b4a93f55111");
        }
        try {
            return isoDateFormat.parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Both dates go through toDayCalendar, and then YEAR and DAY_OF_YEAR (field 6) are compared.
     * Two instants an hour apart on either side of local midnight therefore give false.
     */
    public static boolean isSameDay(Date first, Date second) {
        Object[] objArr = {first, second};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a133cb9127b2996c3f0bdb9c83c25a80", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a133cb9127b2996c3f0bdb9c83c25a80")).booleanValue();
        }
        Calendar c1 = toDayCalendar(first);
        Calendar c2 = toDayCalendar(second);
        return c1.get(1) == c2.get(1) && c1.get(6) == c2.get(6);
    }

    /**
     * True only when startDate is strictly earlier and the gap is less than daysCount times 24
     * hours. Equal times give false. A daysCount of zero or below also gives false. For 30 days
     * the limit is 2,592,000,000 ms, which exceeds the int range; the (long) cast before
     * multiplying keeps it from overflowing.
     */
    public static boolean isWithinDays(Date startDate, Date endDate, int daysCount) {
        Object[] objArr = {startDate, endDate, new Integer(daysCount)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "829f862a4b18fecee07bf3233c854cb5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "829f862a4b18fecee07bf3233c854cb5")).booleanValue();
        }
        long firstMillis = startDate.getTime();
        long secondMillis = endDate.getTime();
        return firstMillis < secondMillis && secondMillis - firstMillis < ((long) daysCount) * 24 * 3600 * 1000;
    }

    /**
     * Compares only the time of day, because toTimeCalendar moves both values onto the same epoch
     * day. So 23:00 on one day counts as at or after 08:00 on a later day. Milliseconds are
     * dropped, so equal seconds count as equal.
     */
    public static boolean isTimeAtOrAfter(Date left, Date right) {
        Object[] objArr = {left, right};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a75bf43499c5980773911e37e63871cb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a75bf43499c5980773911e37e63871cb")).booleanValue();
        }
        return toTimeCalendar(left).compareTo(toTimeCalendar(right)) >= 0;
    }

    /**
     * The mirror of isTimeAtOrAfter with <=. Both return true when the hour, minute and second
     * match.
     */
    public static boolean isTimeAtOrBefore(Date left, Date right) {
        Object[] objArr = {left, right};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "35a3249da66c70f82aa1eb159ccd2bee", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "35a3249da66c70f82aa1eb159ccd2bee")).booleanValue();
        }
        return toTimeCalendar(left).compareTo(toTimeCalendar(right)) <= 0;
    }

    /**
     * Gives today's local midnight from the device clock (new Date()), not from ServerClock.
     */
    public static Calendar getTodayCalendar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "697fd9b4242fec1cc17a171fbcf2e23d", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "697fd9b4242fec1cc17a171fbcf2e23d");
        }
        return toDayCalendar(new Date());
    }

    /**
     * Gives local midnight of the day that contains the given millisecond time.
     */
    public static Calendar getDayCalendar(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "74e0e0b9d65d08ed5e1c84d4ef0cb6d0", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "74e0e0b9d65d08ed5e1c84d4ef0cb6d0");
        }
        return toDayCalendar(new Date(time));
    }

    /**
     * The calendar is reused rather than newly built. The day fields are read out first, and then
     * clear() resets every field.
     */
    private static Calendar toDayCalendar(Date date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1ca02d5aaf05e44605e48fe1b68bdcc9", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1ca02d5aaf05e44605e48fe1b68bdcc9");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        // Without clear(), set(year, month, day) would keep the original hour, minute, second and
        // millisecond. The result would then not be midnight, and Calendar.compareTo and
        // getTimeInMillis would include the time of day.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Keeps hour, minute and second and drops the date and milliseconds. After clear(), the unset
     * date fields fall back to 1970-01-01, so any two results differ only by their time of day.
     */
    private static Calendar toTimeCalendar(Date date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "93857d68e45a7f06c0a5f3064eeadd99", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "93857d68e45a7f06c0a5f3064eeadd99");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        calendar.clear();
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, second);
        return calendar;
    }

    /**
     * The same truncation as toDayCalendar, returned as milliseconds. For example, 15:30 on some
     * day gives 00:00:00.000 local time on that same day.
     */
    public static long startOfDayMillis(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5e5cc0d42461da90e7d2de1a8bf1e744", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5e5cc0d42461da90e7d2de1a8bf1e744")).longValue();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int year = c.get(1);
        int month = c.get(2);
        int day = c.get(5);
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }

    /**
     * time is in seconds, and 0 gives noUpdateText. A time at or after today's midnight gets
     * todayLabel, and this includes future times. A time within the 24 hours before that gets
     * yesterdayLabel. Either label is followed directly by HH:mm with no space, so 07:05 yesterday
     * gives yesterdayLabel07:05. Older times use the unpadded year-M-d form followed by a space
     * and HH:mm.
     */
    public static String formatRelativeTime(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a823978270d75e0b988065f055684bc8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a823978270d75e0b988065f055684bc8");
        }
        if (time == 0) {
            return noUpdateText;
        }
        // Converts the seconds input to milliseconds so it can be compared with the Calendar
        // millisecond values.
        long millis = time * 1000;
        // The today/yesterday boundaries come from the device clock through getTodayCalendar.
        long todayBeginMillis = getTodayCalendar().getTimeInMillis();
        long yesterdayBeginMillis = todayBeginMillis - millisPerDay;
        StringBuilder sb = new StringBuilder();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int hour = c.get(11);
        int minute = c.get(12);
        if (millis >= todayBeginMillis) {
            sb.append(todayLabel);
            sb.append(padTwoDigits(hour));
            sb.append(":");
            sb.append(padTwoDigits(minute));
        } else if (millis >= yesterdayBeginMillis) {
            sb.append(yesterdayLabel);
            sb.append(padTwoDigits(hour));
            sb.append(":");
            sb.append(padTwoDigits(minute));
        } else {
            int year = c.get(1);
            int month = (c.get(2) % 12) + 1;
            int day = c.get(5);
            sb.append(year);
            sb.append("-");
            sb.append(month);
            sb.append("-");
            sb.append(day);
            sb.append(" ");
            sb.append(padTwoDigits(hour));
            sb.append(":");
            sb.append(padTwoDigits(minute));
        }
        return sb.toString();
    }

    /**
     * Unpadded month-day, so the ninth of January gives 1-9.
     */
    public static String formatMonthDay(long millis) {
        Object[] objArr = {new Long(millis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1e7df242c4248e42364ab0f7e7124a2f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1e7df242c4248e42364ab0f7e7124a2f");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int month = (c.get(2) % 12) + 1;
        int day = c.get(5);
        StringBuffer sb = new StringBuffer();
        sb.append(month).append("-").append(day);
        return sb.toString();
    }

    /**
     * Writes the literal 月 and 号 rather than monthUnit and dayUnit. For example, month index 0 and
     * day 9 give 1月9号.
     */
    public static String formatMonthDayChinese(long millis) {
        Object[] objArr = {new Long(millis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a5da80691c74e4e7eaa460c0b1290231", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a5da80691c74e4e7eaa460c0b1290231");
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int month = (c.get(2) % 12) + 1;
        int day = c.get(5);
        StringBuffer sb = new StringBuffer();
        sb.append(month).append("月").append(day).append("号");
        return sb.toString();
    }

    /**
     * Android's DateUtils.isToday checks against the device clock in the default zone. It does not
     * use ServerClock, unlike splitCountdown and similar methods here.
     */
    public static boolean isToday(long millis) {
        Object[] objArr = {new Long(millis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2bddac9b693d2459b9a87c54356e63e7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2bddac9b693d2459b9a87c54356e63e7")).booleanValue();
        }
        return DateUtils.isToday(millis);
    }

    /**
     * seconds is an absolute target time in seconds. A target already in the past gives null. With
     * at least one whole day left, the slots hold days, hours and minutes and drop seconds.
     * Otherwise they hold hours, minutes and seconds. Only three of the four slots are filled, so
     * index 3 stays null. For example, 90061 seconds ahead gives 1+daysUnit, 1+hourUnit,
     * 1+minuteUnit.
     */
    public static String[] getCountdownParts(long seconds) {
        Object[] objArr = {new Long(seconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0be68fdf1d57003a8169f9833e794605", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0be68fdf1d57003a8169f9833e794605");
        }
        // Multiplies by 1000 so the target matches the millisecond timestamps that splitCountdown
        // compares with ServerClock.
        long[] parts = splitCountdown(Long.valueOf(1000 * seconds));
        if (parts == null) {
            return null;
        }
        long day = parts[0];
        long hour = parts[1];
        long minute = parts[2];
        long second = parts[3];
        String[] partStrings = new String[4];
        if (day > 0) {
            partStrings[0] = String.valueOf(day) + daysUnit;
            partStrings[1] = String.valueOf(hour) + hourUnit;
            partStrings[2] = String.valueOf(minute) + minuteUnit;
        } else {
            partStrings[0] = String.valueOf(hour) + hourUnit;
            partStrings[1] = String.valueOf(minute) + minuteUnit;
            partStrings[2] = String.valueOf(second) + secondUnit;
        }
        return partStrings;
    }

    /**
     * Splits a length of time, not a point in time, into [days, hours, minutes, seconds]. Leftover
     * milliseconds are dropped. A negative value gives null, and a null Long throws a
     * NullPointerException when unboxed. For example, 90,061,000 ms becomes 1 day, a remainder of
     * 3,661,000, then 1 hour, 61,000, then 1 minute, 1,000, then 1 second.
     */
    public static long[] splitDuration(Long durationInMilli) {
        Object[] objArr = {durationInMilli};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "81b097b5bab9e393c168dd881fccfaca", 4611686018427387904L)) {
            return (long[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "81b097b5bab9e393c168dd881fccfaca");
        } else if (durationInMilli < 0) {
            return null;
        } else {
            long[] durationParts = new long[4];
            long days = durationInMilli / millisPerDay;
            long remainder = durationInMilli % millisPerDay;
            long hours = remainder / millisPerHour;
            long remainder2 = remainder % millisPerHour;
            long minutes = remainder2 / millisPerMinute;
            long seconds = (remainder2 % millisPerMinute) / 1000;
            durationParts[0] = days;
            durationParts[1] = hours;
            durationParts[2] = minutes;
            durationParts[3] = seconds;
            return durationParts;
        }
    }

    /**
     * countdown is an absolute target in milliseconds. The time left, countdown minus now, is
     * split the same way as in splitDuration. A target equal to now gives all zeros, and an
     * earlier target gives null.
     */
    public static long[] splitCountdown(Long countdown) {
        Object[] objArr = {countdown};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5d82302c907b4bfa38f9dfb7c47bbafd", 4611686018427387904L)) {
            return (long[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5d82302c907b4bfa38f9dfb7c47bbafd");
        }
        // The clock is read once, so the check and both divisions use the same "now". Reading it
        // again could make the parts disagree.
        long t = ServerClock.currentTimeMillis();
        if (countdown < t) {
            return null;
        }
        long[] countdownParts = new long[4];
        long days = (countdown - t) / millisPerDay;
        long remainder = (countdown - t) % millisPerDay;
        long hours = remainder / millisPerHour;
        long remainder2 = remainder % millisPerHour;
        long minutes = remainder2 / millisPerMinute;
        long seconds = (remainder2 % millisPerMinute) / 1000;
        countdownParts[0] = days;
        countdownParts[1] = hours;
        countdownParts[2] = minutes;
        countdownParts[3] = seconds;
        return countdownParts;
    }

    /**
     * Takes seconds, converts them to milliseconds and writes year.MM.dd with a padded month and
     * day. The output format is the same as formatDotDate(seconds * 1000).
     */
    public static String formatDotDatePadded(long seconds) {
        Object[] objArr = {new Long(seconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2bb470fd59657db109b9c725120967ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2bb470fd59657db109b9c725120967ed");
        }
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTimeInMillis(seconds * 1000);
        int year = fromCalendar.get(1);
        int month = (fromCalendar.get(2) % 12) + 1;
        int day = fromCalendar.get(5);
        StringBuilder sb = new StringBuilder();
        sb.append(year).append(".").append(padTwoDigits(month)).append(".").append(padTwoDigits(day));
        return sb.toString();
    }

    /**
     * Every caller here passes a Calendar hour, minute, month or day, which are never negative.
     * Values of 0 to 9 get a leading zero, so 7 becomes 07. Larger values pass through unchanged.
     */
    private static String padTwoDigits(int n) {
        Object[] objArr = {new Integer(n)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "13a5723d18ecf6dce22376c0c009368e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "13a5723d18ecf6dce22376c0c009368e");
        } else if (n < 10) {
            return "0" + String.valueOf(n);
        } else {
            return String.valueOf(n);
        }
    }

    /**
     * The first argument goes to setTimeInMillis, so it is read as milliseconds. The time is
     * truncated to local midnight, and then Calendar.add shifts the DAY_OF_MONTH field, which
     * carries over month and year ends. For example, the 31st plus one gives the 1st of the next
     * month at 00:00. The result is in milliseconds.
     */
    public static long addDays(long timestampSeconds, int days) {
        Object[] objArr = {new Long(timestampSeconds), new Integer(days)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6653386c362feebc7133b9b0b8ff7c5f", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6653386c362feebc7133b9b0b8ff7c5f")).longValue();
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestampSeconds);
        int year = c.get(1);
        int month = c.get(2);
        int day = c.get(5);
        c.clear();
        c.set(1, year);
        c.set(2, month);
        c.set(5, day);
        c.add(5, days);
        return c.getTimeInMillis();
    }

    /**
     * Shifts the date the same way as addDays. The year is included only when the shifted date's
     * year differs from the current year according to ServerClock. For example, moving the last
     * day of this year forward by one gives year+yearUnit+1+monthUnit+1+dayUnit, while a date in
     * this year gives only month+monthUnit+day+dayUnit.
     */
    public static String formatDayOffset(long timestampSeconds, int days) {
        Object[] objArr = {new Long(timestampSeconds), new Integer(days)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "923914efd10fd366050baedd9d6faf95", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "923914efd10fd366050baedd9d6faf95");
        }
        Calendar yearCalendar = Calendar.getInstance();
        // This calendar is read for the current year first. It is then reused for the input time,
        // so the order of these reads matters.
        yearCalendar.setTimeInMillis(ServerClock.currentTimeMillis());
        int currentYear = yearCalendar.get(1);
        yearCalendar.setTimeInMillis(timestampSeconds);
        int year = yearCalendar.get(1);
        int month = yearCalendar.get(2);
        int day = yearCalendar.get(5);
        yearCalendar.clear();
        yearCalendar.set(1, year);
        yearCalendar.set(2, month);
        yearCalendar.set(5, day);
        yearCalendar.add(5, days);
        int tagetYear = yearCalendar.get(1);
        StringBuilder stringBuilder = new StringBuilder();
        if (currentYear != tagetYear) {
            int year1 = yearCalendar.get(1);
            int month1 = (yearCalendar.get(2) % 12) + 1;
            int day1 = yearCalendar.get(5);
            stringBuilder.append(year1).append(yearUnit).append(month1).append(monthUnit).append(day1).append(dayUnit);
        } else {
            int month2 = (yearCalendar.get(2) % 12) + 1;
            int day2 = yearCalendar.get(5);
            stringBuilder.append(month2).append(monthUnit).append(day2).append(dayUnit);
        }
        return stringBuilder.toString();
    }

    /**
     * Integer division truncates, so any partial second is dropped.
     */
    public static long getServerTimeSeconds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ba28efaf389cf81215c5a8846a019881", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ba28efaf389cf81215c5a8846a019881")).longValue();
        }
        return ServerClock.currentTimeMillis() / 1000;
    }

    /**
     * Both values are in seconds. The window is open at both ends, so a time exactly at now or
     * exactly at now plus seconds gives false.
     */
    public static boolean isWithinNext(long timestampSeconds, long seconds) {
        Object[] objArr = {new Long(timestampSeconds), new Long(seconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "724ab04379f1cb56ac3b1757253a9033", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "724ab04379f1cb56ac3b1757253a9033")).booleanValue();
        }
        long serverTimeSeconds = getServerTimeSeconds();
        return timestampSeconds > serverTimeSeconds && timestampSeconds < serverTimeSeconds + seconds;
    }

    /**
     * For positive inputs this is the ceiling of total divided by unit. For example, 7 and 3 give
     * n = 2, the remainder 1 is not zero, and the result is 3. A unit of zero throws an
     * ArithmeticException from the long division.
     */
    public static int divideCeil(long total, long unit) {
        Object[] objArr = {new Long(total), new Long(unit)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "99f63b008f40744523693a7841f6a899", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "99f63b008f40744523693a7841f6a899")).intValue();
        }
        int n = (int) (total / unit);
        return ((int) (total % unit) != 0 ? 1 : 0) + n;
    }

    /**
     * diff is an absolute target in milliseconds, and the time left is found by subtracting
     * ServerClock's now. Between 0 and 1 hour left gives whole minutes. Between 1 and 12 hours
     * gives whole hours; for example, 90 minutes left (5,400,000 ms) gives 1 with 小时内. Zero or
     * less gives an empty string. Twelve hours or more gives the literal 今天, which has no format
     * specifiers, so String.format returns it unchanged.
     */
    public static String formatTimeLeft(long diff) {
        Object[] objArr = {new Long(diff)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4df050b8809c86afcfd3253c98ca9d2c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4df050b8809c86afcfd3253c98ca9d2c");
        }
        long diff2 = diff - ServerClock.currentTimeMillis();
        if (diff2 > 0 && diff2 < 3600000) {
            return String.format("%s分钟内", new Object[]{Long.valueOf(diff2 / 60000)});
        } else if (diff2 >= 3600000 && diff2 < 43200000) {
            return String.format("%s小时内", new Object[]{Long.valueOf(diff2 / 3600000)});
        } else if (diff2 < 43200000) {
            return "";
        } else {
            return String.format("今天", new Object[0]);
        }
    }

    /**
     * Keeps the calendar day of date and replaces its time of day with the given fields. The
     * result is true when ServerClock's now is strictly later. Calendar is lenient by default, so
     * an hour of 24 rolls over to 00:00 the next day.
     */
    public static boolean isPastTime(long date, int hour, int minute, int seconds, int millis) {
        Object[] objArr = {new Long(date), new Integer(hour), new Integer(minute), new Integer(seconds), new Integer(millis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dd8a1f86541f185c27382cf1f1732411", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dd8a1f86541f185c27382cf1f1732411")).booleanValue();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, seconds);
        calendar.set(14, millis);
        return ServerClock.currentTimeMillis() > calendar.getTimeInMillis();
    }

    /**
     * Creates a new SimpleDateFormat on each call. The output matches formatIsoDate.
     */
    public static String formatDashDate(long date) {
        Object[] objArr = {new Long(date)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fb9e5e66c6524471fcb623d5a2a9333c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fb9e5e66c6524471fcb623d5a2a9333c");
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(date));
    }

    /**
     * Zero-padded year.MM.dd from a millisecond time, using a new formatter on each call.
     */
    public static String formatDotDate(long date) {
        Object[] objArr = {new Long(date)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7ab41119f5dd742ee2b74f3ecca4b711", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7ab41119f5dd742ee2b74f3ecca4b711");
        }
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(date));
    }

    /**
     * Returns a new mutable list of 30 values. It starts at today's local midnight, with "today"
     * taken from ServerClock, and adds millisPerDay each step. Because the step is positive, the
     * list has no duplicates.
     */
    public static List<Long> getNext30DayStarts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "71b20dec9ae97bd7bb7d500e5aa2ef68", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "71b20dec9ae97bd7bb7d500e5aa2ef68");
        }
        long todayStart = getDayCalendar(ServerClock.currentTimeMillis()).getTimeInMillis();
        List<Long> dates = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // millisPerDay is a long, so i * millisPerDay is computed in long arithmetic. Index 29
            // is about 2.5e9, which an int could not hold.
            dates.add(Long.valueOf((i * millisPerDay) + todayStart));
        }
        return dates;
    }

    /**
     * Changes the list that is passed in and returns that same list. Matching entries are
     * collected first and removed in a second loop. Removing them inside the for-each would throw
     * ConcurrentModificationException.
     */
    public static List<Long> removeWeekdays(List<Long> dates, List<Integer> weeks) {
        Object[] objArr = {dates, weeks};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "84627ec56789db976778031496757a9b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "84627ec56789db976778031496757a9b");
        }
        Calendar calendar = Calendar.getInstance();
        ArrayList<Long> listTheDate = new ArrayList<>();
        for (Long aTime : dates) {
            calendar.setTimeInMillis(aTime.longValue());
            for (Integer invalidDay : weeks) {
                int day = invalidDay.intValue();
                // weeks counts Monday as 1 and Sunday as 7 (or 0)
                if (calendar.get(7) - 1 == day || (calendar.get(7) == 1 && day == 7)) {
                    listTheDate.add(aTime);
                    break;
                }
            }
            calendar.clear();
        }
        for (Long aListTheDate : listTheDate) {
            // The argument is a Long, so this calls List.remove(Object), which removes the first
            // equal value. It does not call remove(int index). An entry collected twice removes
            // two equal values.
            dates.remove(aListTheDate);
        }
        return dates;
    }

    /**
     * Builds and returns a new list, and the input list is not changed. intervalDateMinList and
     * intervalDateMaxList are paired by index, and each range includes both ends. The max list
     * must be at least as long as the min list, or get(i) throws IndexOutOfBoundsException.
     */
    public static List<Long> removeRanges(List<Long> dates, List<Long> intervalDateMinList, List<Long> intervalDateMaxList) {
        Object[] objArr = {dates, intervalDateMinList, intervalDateMaxList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "622f5e9b45c78574f68964b53bc4c0c6", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "622f5e9b45c78574f68964b53bc4c0c6");
        }
        List<Long> listTheDate = new ArrayList<>();
        for (Long aTime : dates) {
            listTheDate.add(aTime);
            for (int i = 0; i < intervalDateMinList.size(); i++) {
                if (intervalDateMinList.get(i).longValue() <= aTime.longValue() && aTime.longValue() <= intervalDateMaxList.get(i).longValue()) {
                    // Uses remove(Object) with the value just added. If several ranges cover the
                    // same time, the later removes find no match and change nothing.
                    listTheDate.remove(aTime);
                }
            }
        }
        return listTheDate;
    }

    /**
     * Removes only values that exactly equal one of the generated day starts. A time later on the
     * same day does not match and stays out of the removal.
     */
    public static List<Long> excludeFromNext30Days(List<Long> invalidDates) {
        Object[] objArr = {invalidDates};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b50cecf1bc15f5b7534eebf92655590d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b50cecf1bc15f5b7534eebf92655590d");
        }
        List<Long> next30Days = getNext30DayStarts();
        for (Long aTime : invalidDates) {
            next30Days.remove(aTime);
        }
        return next30Days;
    }
}
