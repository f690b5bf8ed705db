/*
 * Computes a raw HMAC-SHA1 over a UTF-8 message with a UTF-8 key and returns the 20-byte tag,
 * leaving any encoding such as Base64 to the caller.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {
    // Robust hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String HMAC_ALGORITHM = "HmacSHA1";

    private static final String CHARSET_NAME = "UTF-8";

    public static byte[] hmacSha1(String message, String key) throws Exception {
        Object[] args = {message, key};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1d8ced24008ba0a21430f76b1da3883d", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1d8ced24008ba0a21430f76b1da3883d");
        }
        byte[] secretKeyBytes = key.getBytes(CHARSET_NAME);
        SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, HMAC_ALGORITHM);

        // A new Mac for each call means no state is shared across threads; failures propagate as
        // the declared Exception.
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(secretKey);

        byte[] messageBytes = message.getBytes(CHARSET_NAME);
        return mac.doFinal(messageBytes);
    }

}
