package com.meituan.qcs.r.neworder.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Texts shown and spoken for a new order: distances, arrival time and the passenger's phone tail.
 */
public class OrderUtils {

    /**
     * @param eta minutes to arrival as sent by the server
     * @return the minutes, or 0 when eta is empty or no number
     */
    public static int parseEta(String eta) {
        if (TextUtils.isEmpty(eta)) {
            return 0;
        }
        try {
            return Math.max(0, (int) Math.ceil(Double.parseDouble(eta.trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 5 -> "5分钟", 75 -> "1小时15分钟"
     */
    public static String formatEta(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int hours = minutes / 60;
        int rest = minutes % 60;
        return rest == 0 ? hours + "小时" : hours + "小时" + rest + "分钟";
    }

    /**
     * Below 1000 the metres, else kilometres with one decimal: 800 -> "800米", 1234 -> "1.2公里".
     */
    public static String formatDistance(double metres) {
        if (metres < 1000) {
            return (int) metres + "米";
        }
        return String.format(Locale.getDefault(), "%.1f公里", metres / 1000d);
    }

    /**
     * The last four digits of a phone number, or the whole number when it is shorter.
     */
    public static String formatPhoneTail(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return phone.length() <= 4 ? phone : phone.substring(phone.length() - 4);
    }
}
