/*
 * Formats times as text: a clock time, a fixed month-day and time pattern with Chinese unit
 * labels, and a duration with hour, minute and second suffixes.
 */
package com.meituan.sankuai.navisdk.playback.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日-HH点mm分ss秒", Locale.SIMPLIFIED_CHINESE);

    /**
     * Builds a new formatter on each call, using the default time zone.
     */
    public static String getHMS(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The duration is truncated to whole seconds. For example, 3,725,000 ms is 3725 s, which gives
     * "01时02分05秒". Zero hours and zero minutes are left out, so 65 s gives "01分05秒". Hours wrap
     * modulo 60, so 61 hours prints as 01.
     */
    public static String getTaskTotalTime(long startTime, long endTime) {
        long totalTime = (endTime - startTime) / 1000;
        long second = totalTime % 60;
        String EndSecond = second >= 10 ? "" + second : "0" + second;
        long minute = totalTime / 60;
        String EndMinute = minute % 60 >= 10 ? "" + minute % 60 : "0" + minute % 60;
        long hour = minute / 60;
        String EndHour = hour % 60 >= 10 ? "" + hour % 60 : "0" + hour % 60;
        String totalTimeText = "";
        if (hour % 60 > 0) {
            totalTimeText += EndHour + "时";
        }
        if (minute % 60 > 0) {
            totalTimeText += EndMinute + "分";
        }
        totalTimeText += EndSecond + "秒";
        return totalTimeText;
    }


    /**
     * Uses the shared static formatter with a Simplified Chinese locale.
     */
    public static String getChineseTime(long startTime) {
        return dateFormat.format(startTime);
    }

}
