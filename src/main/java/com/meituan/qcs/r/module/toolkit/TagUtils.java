package com.meituan.qcs.r.module.toolkit;

/**
 * Log tags of the app's classes: the class's simple name under the app's prefix.
 */
public final class TagUtils {
    private static final String PREFIX = "QcsR_";

    private TagUtils() {
    }

    public static String getTag(Class<?> clazz) {
        return PREFIX + clazz.getSimpleName();
    }
}
