package com.sankuai.xm.base.util;

/**
 * Stand-in for the IM SDK's string helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
