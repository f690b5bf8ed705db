package com.meituan.android.edfu.utils;

/**
 * Stand-in for the edfu library's thread naming helper: worker threads are named "edfu-" plus the
 * caller's tag.
 */
public class ThreadNameUtils {

    public static String getThreadName(String tag) {
        return "edfu-" + tag;
    }

    public static String buildName(String tag) {
        return getThreadName(tag);
    }
}
