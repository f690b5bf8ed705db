/*
 * Computes MD5 digests as lowercase hexadecimal strings. The String overload encodes its input and
 * delegates to the byte-array overload. Both return null for null input, and the byte-array
 * version also returns null when the MD5 algorithm is unavailable, after printing and reporting
 * the exception through TunnelLogger.
 */
package com.dianping.nvnetwork.tnold.secure;

import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 *
 */
public class Md5Hasher {
    public static ChangeQuickRedirect redirect;
    private static final String digestAlgorithm = "MD5";

    public static String md5(String input) {
        Object[] objArr = {input};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // If PatchProxy supports this call, its dispatched value replaces the normal computation.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9cc66d67c19fefc2d49acad469b44c1c", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9cc66d67c19fefc2d49acad469b44c1c");
        }
        if (input == null) {
            return null;
        }
        // Encoding uses the platform default charset, so the same text can hash differently on
        // platforms with different defaults.
        return md5(input.getBytes());
    }

    public static String md5(byte[] input) {
        Object[] objArr = {input};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "201b2e2d5b8d2e225a88de6fd5109b76", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "201b2e2d5b8d2e225a88de6fd5109b76");
        }
        if (input == null) {
            return null;
        }
        String ret = null;
        StringBuffer hexString = new StringBuffer();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            TunnelLogger.reportThrowable(e);
            // ret is still null here, so a missing algorithm yields null rather than an exception.
            return ret;
        }
        md.update(input);
        byte[] hash = md.digest();

        for (int i = 0; i < hash.length; i++) {
            // Bytes below 0x10 get a leading zero; for example, a byte of 0x0a masks to 10, which
            // toHexString renders as "a", so it is written as "0a" to keep every byte at two
            // characters.
            if ((0xff & hash[i]) < 0x10) {
                hexString.append("0"
                        + Integer.toHexString((0xFF & hash[i])));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }

        // An MD5 digest is 16 bytes, so the result is always 32 hex characters.
        return hexString.toString();
    }
}
