package com.sankuai.common.utils;

/**
 * Stand-in for the maker's number parsing helper (shrunk name): text as an int, or the default.
 */
public final class ae {
    private ae() {
    }

    public static int a(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
