package com.meituan.taxi.android.utils;

/**
 * Log tags of the older screens: a class's simple name, kept within the 23 characters that
 * android.util.Log accepts.
 */
public final class LogTagUtils {

    private LogTagUtils() {
    }

    public static String getTag(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.length() > 23 ? name.substring(0, 23) : name;
    }
}
