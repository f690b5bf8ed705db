/*
 * Turns millisecond timestamps held as doubles into numeric model features: getters pull out
 * calendar fields, a weekday index or the time elapsed since now, and each Array variant applies
 * its getter to every list element in order. collectDateFeatures puts five min-max encoded fields
 * and a one-hot weekday vector into one list. Formatted fields go through SimpleDateFormat with
 * Locale.CHINA, and weekdays come from Calendar, both in the default time zone. getMinute builds
 * on getHour, and getSecond builds on getMinute, so their values add up.
 */
package com.meituan.android.common.aidata.ai.mlmodel.operator.producer.date;

import com.meituan.android.common.aidata.ai.mlmodel.operator.producer.common.CommonEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateOperators {
    /**
     * The output order is fixed: year, month, day, hour and minute, each scaled by minMaxEncode
     * against its own bounds, then the weekday one-hot entries. Its length is five plus the size
     * of the one-hot list.
     */
    public static List<Number> collectDateFeatures(double dateVal, double minYear, double maxYear,
      double minMonth, double maxMonth, double minDay, double maxDay, double minHour,
      double maxHour, double minMinute, double maxMinute, double maxWeekday) {
        List<Number> ret = new ArrayList<>();
        ret.add(CommonEncoder.minMaxEncode(DateOperators.getYear(dateVal), minYear, maxYear));
        ret.add(CommonEncoder.minMaxEncode(DateOperators.getMonth(dateVal), minMonth, maxMonth));
        ret.add(CommonEncoder.minMaxEncode(DateOperators.getDay(dateVal), minDay, maxDay));
        ret.add(CommonEncoder.minMaxEncode(DateOperators.getHour(dateVal), minHour, maxHour));
        ret.add(CommonEncoder.minMaxEncode(DateOperators.getMinute(dateVal), minMinute, maxMinute));
        // getWeekday yields 0 for Monday through 6 for Sunday, and that value is one-hot encoded
        // against maxWeekday.
        List<Number> weekdayFeatures =  CommonEncoder.oneHotEncode(DateOperators.getWeekday(dateVal), maxWeekday);
        for (int ind =0; ind < weekdayFeatures.size(); ++ind) {
          ret.add(weekdayFeatures.get(ind));
        }
        return ret;
      }
  public static double getYear(double dateVal) {
    return DateOperators.formatDateField(dateVal, "");
  }

  public static List<Number> getYearArray(List<Number> dateValList) {
    List<Number> ret = new ArrayList<>();
    for (int i = 0; i < dateValList.size(); ++i) {
      ret.add(DateOperators.getYear(dateValList.get(i).doubleValue()));
    }
    return ret;
  }

  public static double getMonth(double dateVal) {
    return DateOperators.formatDateField(dateVal, "");
  }

  public static List<Number> getMonthArray(List<Number> dateValList) {
    List<Number> ret = new ArrayList<>();
    for (int i = 0; i < dateValList.size(); ++i) {
      ret.add(DateOperators.getMonth(dateValList.get(i).doubleValue()));
    }
    return ret;
  }

  public static double getDay(double dateVal) {
    return DateOperators.formatDateField(dateVal, "");
  }

  public static List<Number> getDayArray(List<Number> dateValList) {
    List<Number> ret = new ArrayList<>();
    for (int i = 0; i < dateValList.size(); ++i) {
      ret.add(DateOperators.getDay(dateValList.get(i).doubleValue()));
    }
    return ret;
  }

  public static double getHour(double dateVal) {
    return DateOperators.formatDateField(dateVal, "");
  }

  public static List<Number> getHourArray(List<Number> dateValList) {
    List<Number> ret = new ArrayList<>();
    for (int i = 0; i < dateValList.size(); ++i) {
      ret.add(DateOperators.getHour(dateValList.get(i).doubleValue()));
    }
    return ret;
  }

  public static double getMinute(double dateVal) {
    // The formatted field is added to hours times 60, so a field of 30 at hour 14 gives 30 + 14 *
    // 60 = 870.
    return DateOperators.formatDateField(dateVal, "") +
        DateOperators.getHour(dateVal) * 60;
  }

  public static List<Number> getMinuteArray(List<Number> dateValList) {
    List<Number> ret = new ArrayList<>();
    for (int i = 0; i < dateValList.size(); ++i) {
      ret.add(DateOperators.getMinute(dateValList.get(i).doubleValue()));
    }
    return ret;
  }

  public static double getSecond(double dateVal) {
    // The formatted field is added to getMinute times 60, so a field of 15 with getMinute at 870
    // gives 15 + 870 * 60 = 52215.
    return DateOperators.formatDateField(dateVal, "") +
        DateOperators.getMinute(dateVal) * 60;
  }

  public static List<Number> getSecondArray(List<Number> dateValList) {
    List<Number> ret = new ArrayList<>();
    for (int i = 0; i < dateValList.size(); ++i) {
      ret.add(DateOperators.getSecond(dateValList.get(i).doubleValue()));
    }
    return ret;
  }

  // Formats the timestamp with the given pattern and parses the result as a number; 0 if that fails.
  private static double formatDateField(double dateVal, String pattern) {
    // A new formatter is built on every call, so no formatter instance is shared between calls or
    // threads.
    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
    double ret = 0.0d;
    try {
      // format(Object) takes the Double as a Number and uses its long value, which truncates
      // fractional milliseconds, unlike the rounding in getWeekday. Any format or parse failure
      // leaves 0.0.
      ret = Double.parseDouble(sdf.format(dateVal));
    } catch (Exception e) {

    }
    return ret;
  }

  // Maps Calendar's Sunday-first day of week to Monday = 0 ... Sunday = 6.
  public static double getWeekday(double dateVal) {
    // The index is DAY_OF_WEEK minus 1, so Sunday (1) reads index 0 and maps to 6, and Monday (2)
    // reads index 1 and maps to 0.
    double mapped[] = new double[] {6, 0, 1, 2, 3, 4, 5};
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date(Math.round(dateVal)));
    return mapped[cal.get(Calendar.DAY_OF_WEEK) - 1];
  }

  public static List<Number> getWeekdayArray(List<Number> dateValList) {
    int mapped[] = new int[] {6, 0, 1, 2, 3, 4, 5};
    // One Calendar is reused, and each setTime replaces its previous instant. Results are boxed as
    // Double to match getWeekday's type.
    Calendar cal = Calendar.getInstance();
    List<Number> ret = new ArrayList<>();
    for (int i = 0; i < dateValList.size(); ++i) {
      cal.setTime(new Date(Math.round(dateValList.get(i).doubleValue())));
      ret.add(Double.valueOf(mapped[cal.get(Calendar.DAY_OF_WEEK) - 1]));
    }
    return ret;
  }

  public static double getElapsedTime(double dateVal) {
    Date now = new Date();
    // The difference is in milliseconds. It is positive for past timestamps and negative for
    // future ones.
    return now.getTime() - dateVal;
  }

  public static List<Number> getElapsedTimeArray(List<Number> dateValList) {
    List<Number> ret = new ArrayList<>();
    // The current time is read once, so every element is measured against the same instant.
    Date now = new Date();
    double nowVal = now.getTime();
    for (int i = 0; i < dateValList.size(); ++i) {
      ret.add(nowVal - dateValList.get(i).doubleValue());
    }
    return ret;
  }
 }
