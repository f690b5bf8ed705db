package com.meituan.rtmp.base.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class StringUtils {
    // utf-8 length of string
    public static int utf8Length(String string) {
        return !TextUtils.isEmpty(string) ? string.getBytes(StandardCharsets.UTF_8).length : 0;
    }

    // number of digits in value. default min return 1.
    // log10(0) not exist, so use value!=0 to check
    public static int digitCount(int value) {
        // Negative input gives NaN from log10, which casts to 0, so it returns 1. Example: 1000
        // gives 4.
        return value != 0 ? (1 + (int) Math.log10(value)) : 1;
    }
}
