package com.meituan.passport.utils;

/**
 * Argument checks of the passport's helpers.
 */
public final class ParamUtils {
    private ParamUtils() {
    }

    /** Throws NullPointerException for a missing argument. */
    public static void checkNotNull(Object param) {
        if (param == null) {
            throw new NullPointerException("param can not be null");
        }
    }
}
