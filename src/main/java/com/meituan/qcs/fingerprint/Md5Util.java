/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or an
 * empty string when MD5 is unavailable.
 */
package com.meituan.qcs.fingerprint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static ChangeQuickRedirect patchRedirect;

    public static String md5(String plainText) {
        if (PatchProxy.isSupport(new Object[]{plainText}, null, patchRedirect, true, "0768c79f4676f3485e2c6615cca61774", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{plainText}, null, patchRedirect, true, "0768c79f4676f3485e2c6615cca61774");
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes by that
            // charset; a null input throws NullPointerException, which is not caught.
            digest.update(plainText.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : bytes) {
                // The 0xFF mask stops sign extension and %02x pads, so byte -1 becomes "ff" and
                // byte 10 becomes "0a".
                hexString.append(String.format("%02x", 0xFF & aByte));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
