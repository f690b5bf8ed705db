package com.sankuai.common.utils;

/**
 * Stand-in for the common utils' digest helper under its short name: a(bytes) is the MD5 of the
 * bytes in lower-case hex, as {@link Md5Utils#md5} gives it.
 */
public final class x {
    private x() {
    }

    public static String a(byte[] data) {
        return Md5Utils.md5(data);
    }
}
