package com.sankuai.xm.file.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Stand-in for the file SDK's hashing: the hex digest of a text in the given charset.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String digest(String algorithm, String text, String charset) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName(charset)));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
