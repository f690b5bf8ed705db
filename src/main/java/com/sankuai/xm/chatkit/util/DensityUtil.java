package com.sankuai.xm.chatkit.util;

import android.content.Context;

import java.util.Locale;

/**
 * Sizes for the chat views: dp to pixels, and a byte count as the user reads it.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** 512 -> "512B", 2048 -> "2.0K", 3145728 -> "3.0M", and on to "G". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"K", "M", "G"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
