/*
 * Formats distances in meters and durations in milliseconds as Chinese display strings, and splits
 * long labels across two lines. time first rounds to whole seconds through NumberUtil, then rounds
 * up to whole minutes.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class TextFormat {
    /**
     * 距离
     *
     * @param distance 单位米 小于1000就是显示 xx 米 ; 否则显示 xx 公里
     */
    public static String distance(int distance) {
        String distanceText;
        if (distance < 1000) {
            distanceText = distance + "米";
        } else {
            // Rounds to tenths of a kilometer: 1250 m gives 12.5, rounded to 13, shown as 1.3公里;
            // 2000 m gives 20, a whole number, shown as 2公里.
            long tempDistance = Math.round(distance / 100.0);
            if (tempDistance % 10 == 0) {
                distanceText = new DecimalFormat("#公里").format(tempDistance / 10.0);
            } else {
                distanceText = new DecimalFormat("#.0公里").format(tempDistance / 10.0);
            }
        }
        return distanceText;
    }

    /**
     * 时间
     *
     * @param millis 毫秒
     */
    public static String time(long millis) {
        int allSeconds = (int) NumberUtil.millisToSecond(millis);

        int hours = allSeconds / 3600;
        int minute = (allSeconds - (hours * 3600)) / 60;
        // Any leftover seconds round the minute up: 3601 s is 1 hour, 0 minutes and 1 second,
        // shown as 1小时1分.
        if ((allSeconds - (hours * 3600)) - (minute * 60) > 0) {
            minute++;
        }
        // Rounding up can reach 60 minutes; 3599 s becomes 59 minutes plus a carry, which turns
        // into 1小时.
        if (minute >= 60) {
            hours++;
            minute -= 60;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Both parts are skipped when zero, so input under 500 ms, which rounds to 0 s, yields an
        // empty string.
        if (hours > 0) {
            stringBuilder.append(hours);
            stringBuilder.append("小时");
        }
        if (minute > 0) {
            stringBuilder.append(minute);
            stringBuilder.append(hours > 0 ? "分" : "分钟");
        }

        return stringBuilder.toString();
    }


    /**
     * 换行
     * 大于14个字符，显示 上面7个字符 下面7个字符 第8个字符开始是....
     * 大于6个字符，显示 上下两行
     * 其中<=6个字符，显示 正常显示
     *
     * @param text 文本
     * @return linebreak
     */
    public static String linebreak(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Over 14 characters keeps the first 7, a newline, the next 7 and an ellipsis; from 7 to
        // 14 characters splits at the midpoint, e.g. 9 characters give 4 on top and 5 below.
        if (text.length() > 14) {
            return text.substring(0, 7) + "\n" + text.substring(7, 14) + "...";
        } else if (text.length() > 6) {
            return text.substring(0, text.length() / 2) + "\n" + text.substring(text.length() / 2);
        } else {
            return text;
        }
    }

}
