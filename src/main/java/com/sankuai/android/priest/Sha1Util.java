/*
 * Hashes text and returns the digest as uppercase hex through HexUtil. digest and sha1Digest
 * follow identical steps and differ only in the algorithm name given to MessageDigest,
 * DIGEST_PROVIDER versus ALGORITHM. Each first returns a PatchProxy result when patchRedirect
 * supports the call.
 */
package com.sankuai.android.priest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {
    public static ChangeQuickRedirect patchRedirect;
    private static final String DIGEST_PROVIDER = "";
    private static final String ALGORITHM = "SHA1";

    public static String digest(String srcText) {
        Object[] params = {srcText};
        String digestedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            digestedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return digestedHex;
        } else {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(DIGEST_PROVIDER);
                // getBytes uses the platform default charset, so equal strings hash alike only
                // where that charset is the same; a null srcText throws, since only
                // NoSuchAlgorithmException is caught.
                messageDigest.update(srcText.getBytes());
                byte[] digestedBytes = messageDigest.digest();
                return HexUtil.toHex(digestedBytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static String sha1Digest(String srcText) {
        Object[] params = {srcText};
        String digestedHex;
        if (PatchProxy.isSupport(params, null, patchRedirect, true, "", 4611686018427387904L)) {
            digestedHex = (String) PatchProxy.accessDispatch(params, null, patchRedirect, true, "");
            return digestedHex;
        } else {
            try {
                // SHA1 yields 20 bytes, so the returned string has 40 hex digits.
                MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
                messageDigest.update(srcText.getBytes());
                byte[] digestedBytes = messageDigest.digest();
                return HexUtil.toHex(digestedBytes);
            } catch (NoSuchAlgorithmException e) {
                // An unavailable algorithm is printed and reported as null.
                e.printStackTrace();
                return null;
            }
        }
    }
}
