package com.meituan.mmp.lib.utils;

/**
 * Whether mini-program pages use MTWebView. A stored debug choice wins; without one the system
 * web view is used (this app ships no MTWebView kernel).
 */
public final class MtWebViewUtils {

    private MtWebViewUtils() {
    }

    public static boolean isEnabled(Boolean setting) {
        return setting != null && setting;
    }
}
