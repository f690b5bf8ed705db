/*
 * Parses a decimal int, returning 0 for null or malformed input, so 0 also means failure.
 */
package com.meituan.rtmp.base.util;

public final class IntParser {
    public static int parseInt(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
