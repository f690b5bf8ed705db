package com.sankuai.xm.base.util;

import android.text.TextUtils;

/**
 * Stand-in for the IM SDK's string comparison helper.
 */
public class StringUtil {

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
