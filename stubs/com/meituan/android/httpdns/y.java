package com.meituan.android.httpdns;

/**
 * Stand-in for the maker's HttpDNS SDK text helper (kept under its shrunk name): {@code a} tells
 * whether a string is empty.
 */
public final class y {
    private y() {
    }

    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
