// Stand-in for the passport's encryption of a mobile number before it is sent: the maker's key is
// not here, so the value passes unchanged.
package com.meituan.passport.encryption;

public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static String encrypt(String value) {
        return value;
    }
}
