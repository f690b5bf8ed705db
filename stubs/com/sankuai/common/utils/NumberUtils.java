package com.sankuai.common.utils;

/** Stand-in for the maker's common utils: number parsing with a fallback. */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static long parseLong(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
