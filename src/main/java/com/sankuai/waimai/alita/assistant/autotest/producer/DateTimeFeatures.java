/*
 * Turns epoch-millisecond timestamps, passed as doubles, into numeric features. These are values
 * read from formatted dates, a Monday-first weekday index, and differences from a shared base
 * value. buildDateFeatures chains the field extractors with FeatureTransforms.minMaxScale and
 * oneHotEncode into one flat vector. Most extractors first ask PatchProxy whether the static
 * changeQuickRedirect handles the call, and return its result if so. The static base must be set
 * through setBase before the subtract methods are used; until then it is 0.
 */
package com.sankuai.waimai.alita.assistant.autotest.producer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateTimeFeatures
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by subtractFromBase and subtractListFromBase; it is 0 until setBase runs, and every
     * later call sees the most recent value.
     */
    private static double base;

    public static void setBase(double param)
    {
        base = param;
    }

    /**
     * Output order is fixed: five min-max scaled values (second, minute, day, hour, minute-of-day,
     * each with its own bounds), then the weekdayCount one-hot entries, so weekdayCount 7 gives a
     * list of 12. A bound pair with min not below max makes minMaxScale pass the raw value
     * through.
     */
    public static List<Number> buildDateFeatures(double d, double secondMin, double secondMax, double minuteMin, double minuteMax, double dayMin, double dayMax, double hourMin, double hourMax, double minuteOfDayMin, double minuteOfDayMax, double weekdayCount)
    {
        List<Number> arrayList = new ArrayList();
        arrayList.add(FeatureTransforms.minMaxScale(second(d), secondMin, secondMax));
        arrayList.add(FeatureTransforms.minMaxScale(minute(d), minuteMin, minuteMax));
        arrayList.add(FeatureTransforms.minMaxScale(day(d), dayMin, dayMax));
        arrayList.add(FeatureTransforms.minMaxScale(hour(d), hourMin, hourMax));
        arrayList.add(FeatureTransforms.minMaxScale(minuteOfDay(d), minuteOfDayMin, minuteOfDayMax));
        // The weekday index is 0..6, and oneHotEncode takes it modulo weekdayCount, so index 6
        // with count 7 sets position 6.
        List<Number> weekdayTensor = FeatureTransforms.oneHotEncode(getWeekdayIndex(d), weekdayCount);
        for (int i = 0; i < weekdayTensor.size(); i++)
        {
            arrayList.add(weekdayTensor.get(i));
        }
        return arrayList;
    }

    public static double second(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch proxy reports a redirect for these arguments, its result replaces the
        // body below; with no redirect installed the local code runs.
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        return formatDateField(d, "");
    }

    public static double minute(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        return formatDateField(d, "");
    }

    public static double day(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        return formatDateField(d, "");
    }

    public static double hour(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        return formatDateField(d, "");
    }

    public static double minuteOfDay(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // Adds 60 times the hour value to the formatted field, so a field of 30 at hour 2 gives
        // 150.
        return formatDateField(d, "") + 60.0d * hour(d);
    }

    public static double secondOfDay(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // Same pattern one level up: the field value plus 60 times minuteOfDay, which itself calls
        // hour, so one call formats three times.
        return formatDateField(d, "") + 60.0d * minuteOfDay(d);
    }

    private static double formatDateField(double d, String str)
    {
        Object[] args = {new Double(d), str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        double result;
        // A new formatter is made per call; Locale.CHINA fixes locale-dependent text, while the
        // time zone is the JVM default, so results move with it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, Locale.CHINA);
        try
        {
            // SimpleDateFormat.format(Object) accepts a Number and reads it as epoch milliseconds;
            // the resulting text must parse as a double.
            result = Double.parseDouble(simpleDateFormat.format(d));
        }
        catch (Exception e2)
        {
            // Any exception, including unparsable text, yields 0, so callers cannot tell a failure
            // from a real zero.
            result = 0;
        }
        return result;
    }

    /**
     * Returns a new list of the same length, with each element's double value sent through
     * secondOfDay and its patch check.
     */
    public static List<Number> toSecondOfDayList(List<Number> list)
    {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++)
        {
            arrayList.add(secondOfDay(list.get(i).doubleValue()));
        }
        return arrayList;
    }

    // Maps Calendar's Sunday-first day of week to a Monday-first index (Monday = 0, Sunday = 6).
    public static double getWeekdayIndex(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // Calendar uses the default time zone, so the weekday changes at local midnight.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(Math.round(d));
        calendar.setTime(date);
        // Calendar field 7 is DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday); subtracting
        // 1 gives the array index. For example, Wednesday is 4, so the index is 3, which maps to
        // 2.
        int j = calendar.get(7) - 1;
        return new double[]{6, 0, 1, 2, 3, 4, 5}[j];
    }

    /**
     * Applies the same mapping as getWeekdayIndex to each element, reusing one Calendar and
     * skipping the patch check. Values come back as Double.
     */
    public static List<Number> toWeekdayIndexes(List<Number> list)
    {
        int[] iArr = new int[]{6, 0, 1, 2, 3, 4, 5};
        Calendar calendar = Calendar.getInstance();
        List<Number> arrayList = new ArrayList();
        for (int i2 = 0; i2 < list.size(); i2++)
        {
            calendar.setTime(new Date(Math.round(list.get(i2).doubleValue())));
            arrayList.add(Double.valueOf(iArr[calendar.get(7) - 1]));
        }
        return arrayList;
    }

    public static double subtractFromBase(double d)
    {
        Object[] args = {new Double(d)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "", 4611686018427387904L))
        {
            return (Double) PatchProxy.accessDispatch(args, null, redirect, true, "");
        }
        // Positive when d is smaller than base; e.g. base 1000 and d 400 give 600.
        return base - d;
    }

    public static List<Number> subtractListFromBase(List<Number> list)
    {
        List<Number> arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++)
        {
            // Same as subtractFromBase for each element, but without the patch check.
            arrayList.add(base - list.get(i).doubleValue());
        }
        return arrayList;
    }

}
