/*
 * Turns a timestamp, a double count of milliseconds since the epoch, into numeric calendar
 * features for a model. Scalar getters each derive one value, the *Array methods map a list
 * element by element, and buildFeatures assembles a scaled vector from the scalars. Most getters
 * go through formatField, which renders the timestamp with SimpleDateFormat and parses the text as
 * a number. Weekday values come from Calendar, and elapsed time comes from the current clock.
 * Every scalar getter and formatField first consults the shared patchRedirect through PatchProxy.
 */
package com.sankuai.waimai.alita.core.mlmodel.operator.producer.date;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.autotest.producer.FeatureTransforms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateFeatureUtils {
    /**
     * Every scalar getter and formatField pass this to PatchProxy.isSupport before deciding
     * whether to run their own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static String logTag = "AlitaDateOperatorImpl";

    /**
     * Output order is fixed: scaled year, month, day, hour and minute values, each with its own
     * bound pair (d2,d3) through (d10,d11), then the weekday one-hot entries built from d12. The
     * list therefore holds five entries plus the encoding's length. getMinute already includes
     * hour times 60, so d10 and d11 apply to that combined value.
     */
    public static List<Number> buildFeatures(double d, double d2, double d3, double d4, double d5, double d6, double d7, double d8, double d9, double d10, double d11, double d12) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(Double.valueOf(FeatureTransforms.minMaxScale(getYear(d), d2, d3)));
        arrayList.add(Double.valueOf(FeatureTransforms.minMaxScale(getMonth(d), d4, d5)));
        arrayList.add(Double.valueOf(FeatureTransforms.minMaxScale(getDay(d), d6, d7)));
        arrayList.add(Double.valueOf(FeatureTransforms.minMaxScale(getHour(d), d8, d9)));
        arrayList.add(Double.valueOf(FeatureTransforms.minMaxScale(getMinute(d), d10, d11)));
        // Entries are copied one by one so they sit flat after the five scaled values.
        List weekdayFeatures = FeatureTransforms.oneHotEncode(getWeekday(d), d12);
        for (int i = 0; i < weekdayFeatures.size(); i++) {
            arrayList.add(weekdayFeatures.get(i));
        }
        return arrayList;
    }

    public static double getYear(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If PatchProxy.isSupport reports a patch, the Double from accessDispatch is returned;
        // otherwise formatField supplies the value.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue() : formatField(d, "");
    }

    public static List<Number> getYearArray(List<Number> list) {
        ArrayList arrayList = new ArrayList();
        // An empty list yields an empty list, and a null element throws NullPointerException on
        // doubleValue; the month to second mappers behave the same.
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(Double.valueOf(getYear(list.get(i).doubleValue())));
        }
        return arrayList;
    }

    public static double getMonth(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue() : formatField(d, "");
    }

    public static List<Number> getMonthArray(List<Number> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(Double.valueOf(getMonth(list.get(i).doubleValue())));
        }
        return arrayList;
    }

    public static double getDay(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue() : formatField(d, "");
    }

    public static List<Number> getDayArray(List<Number> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(Double.valueOf(getDay(list.get(i).doubleValue())));
        }
        return arrayList;
    }

    public static double getHour(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue() : formatField(d, "");
    }

    public static List<Number> getHourArray(List<Number> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(Double.valueOf(getHour(list.get(i).doubleValue())));
        }
        return arrayList;
    }

    public static double getMinute(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Adds 60 times getHour to the formatted field, so a field of 30 with getHour of 9 gives
        // 30 + 540 = 570.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue() : formatField(d, "") + (getHour(d) * 60.0d);
    }

    public static List<Number> getMinuteArray(List<Number> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(Double.valueOf(getMinute(list.get(i).doubleValue())));
        }
        return arrayList;
    }

    public static double getSecond(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // getMinute already includes the hour term, so a field of 15 with getMinute of 570 gives
        // 15 + 34200 = 34215.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue() : formatField(d, "") + (getMinute(d) * 60.0d);
    }

    private static double formatField(double d, String pattern) {
        Object[] objArr = {new Double(d), pattern};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue();
        }
        // If the formatted text is not a number, 0.0 is returned, which callers cannot tell apart
        // from a real zero.
        double result = 0.0d;
        // A fresh formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // output follows the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // DateFormat.format(Object) takes a Number's long value as milliseconds, so any
            // fraction of d is truncated, whereas getWeekday rounds.
            result = Double.parseDouble(format.format(Double.valueOf(d)));
        } catch (Exception e) {
            // an unparsable field yields 0
        }
        return result;
    }

    public static List<Number> getSecondArray(List<Number> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(Double.valueOf(getSecond(list.get(i).doubleValue())));
        }
        return arrayList;
    }

    public static double getWeekday(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue();
        }
        Calendar instance = Calendar.getInstance();
        // For a Wednesday, DAY_OF_WEEK is 4, index 3 selects 2.0; Monday gives 0 and Sunday 6.
        instance.setTime(new Date(Math.round(d)));
        // maps Calendar.DAY_OF_WEEK (Sunday first) to a Monday-based index
        return new double[]{6.0d, 0.0d, 1.0d, 2.0d, 3.0d, 4.0d, 5.0d}[instance.get(7) - 1];
    }

    public static List<Number> getWeekdayArray(List<Number> list) {
        // One Calendar is reused for all elements and no patch check runs, so a patched getWeekday
        // does not change this result.
        int[] iArr = {6, 0, 1, 2, 3, 4, 5};
        Calendar instance = Calendar.getInstance();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            instance.setTime(new Date(Math.round(list.get(i).doubleValue())));
            arrayList.add(Double.valueOf((double) iArr[instance.get(7) - 1]));
        }
        return arrayList;
    }

    public static double getElapsed(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A timestamp of 4000 read at clock time 10000 gives 6000; future timestamps give negative
        // values.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "")).doubleValue() : new Date().getTime() - d;
    }

    public static List<Number> getElapsedArray(List<Number> list) {
        ArrayList arrayList = new ArrayList();
        // The clock is read once, so every element is measured against the same instant.
        double time = (double) new Date().getTime();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(Double.valueOf(time - list.get(i).doubleValue()));
        }
        return arrayList;
    }
}
