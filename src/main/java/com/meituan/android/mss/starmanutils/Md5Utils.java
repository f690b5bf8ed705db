/*
 * Computes the MD5 of a string as 32 lowercase hex digits, reusing MessageDigest objects through a
 * small shared pool. md5 borrows a digest from acquireDigest, hashes the string's bytes, resets
 * the digest and hands it to releaseDigest, which keeps at most five idle digests. Every pool read
 * and write happens under the class lock, while the hashing itself runs outside it on a digest no
 * other caller holds. If no MD5 digest can be obtained, md5 returns a hash-code string instead of
 * a hex digest.
 */
package com.meituan.android.mss.starmanutils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public class Md5Utils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Idle digests; push and poll both work at the head of the list, so the most recently returned
     * digest is the first reused.
     */
    private static final LinkedList<MessageDigest> digestPool = new LinkedList<MessageDigest>();
    private static final int MAX_POOL_SIZE = 5;

    private static MessageDigest acquireDigest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "efbf605c4e07b9106f8fc96459ca2e11", 4611686018427387904L)) {
            return (MessageDigest) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "efbf605c4e07b9106f8fc96459ca2e11");
        }
        MessageDigest digest = null;
        synchronized (Md5Utils.class) {
            if (!digestPool.isEmpty()) {
                digest = digestPool.poll();
            }
        }
        // An empty pool falls through to a fresh instance; if MD5 is unavailable the exception is
        // only printed and null is returned, which md5 handles with its fallback.
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    private static void releaseDigest(MessageDigest digest) {
        Object[] objArr = {digest};
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4266cc5418afcbdc6bff811f71ea992b", 4611686018427387904L)) {
            synchronized (Md5Utils.class) {
                // When five digests are already idle the returned one is simply dropped and left
                // to the garbage collector.
                if (digestPool.size() < 5) {
                    digestPool.push(digest);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4266cc5418afcbdc6bff811f71ea992b");
    }

    public static String md5(String value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect = Md5Utils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "00fcfe2653e41d0fb839bef849b70f1f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "00fcfe2653e41d0fb839bef849b70f1f");
        }
        MessageDigest digest = acquireDigest();
        String md5Str;
        if (digest != null) {
            // getBytes uses the platform default charset, so the same text can hash differently
            // across charsets; a null value throws here.
            digest.update(value.getBytes());
            // Signum 1 reads the 16 digest bytes as a non-negative number, and %032x pads with
            // leading zeros, so a digest starting with a zero byte still yields 32 characters.
            md5Str = String.format("%032x", new BigInteger(1, digest.digest()));
            // Reset before release so the next borrower of this digest starts from an empty state.
            digest.reset();
        } else {
            // Fallback is the decimal String.hashCode, e.g. "a" gives "97", which is neither 32
            // characters nor hex.
            md5Str = String.valueOf(value.hashCode());
        }
        if (digest != null) {
            releaseDigest(digest);
        }
        return md5Str;
    }

}
