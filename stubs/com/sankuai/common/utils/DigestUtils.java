package com.sankuai.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the maker's common utils: digest(bytes) is the MD5 of the bytes in lower-case hex. */
public final class DigestUtils {
    private DigestUtils() {
    }

    public static String digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder hex = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
