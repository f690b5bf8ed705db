package com.dianping.nvtunnelkit.utils;

/**
 * String checks of the tunnel kit.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
