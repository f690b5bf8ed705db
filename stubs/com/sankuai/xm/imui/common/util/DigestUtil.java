package com.sankuai.xm.imui.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the chat UI's digest helper: the MD5 of the bytes as lower-case hex.
 */
public class DigestUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static String digest(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
