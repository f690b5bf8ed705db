package com.sankuai.common.utils;

/** Stand-in for the maker's common utils: md5(bytes) is the MD5 of the bytes in lower-case hex. */
public final class Md5Utils {
    private Md5Utils() {
    }

    public static String md5(byte[] data) {
        return DigestUtils.digest(data);
    }
}
