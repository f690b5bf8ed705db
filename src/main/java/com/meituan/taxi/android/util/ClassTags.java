package com.meituan.taxi.android.util;

/**
 * Log tags named after classes.
 */
public final class ClassTags {
    private ClassTags() {
    }

    public static String getTag(Class<?> type) {
        return "taxi." + type.getSimpleName();
    }
}
