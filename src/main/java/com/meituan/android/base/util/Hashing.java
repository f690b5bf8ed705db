package com.meituan.android.base.util;

import android.text.TextUtils;

/**
 * Image address forms for {@link ImageUrls}: normalizeUrl gives the address that a sized
 * variant is built on.
 */
public final class Hashing {

    private Hashing() {
    }

    /** Trims the address and gives a scheme-relative one ("//host/...") the http scheme. */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url.trim();
        return result.startsWith("//") ? "http:" + result : result;
    }
}
