package com.meituan.qcs.r.android.fingerprint;

/**
 * The fingerprint reports' symmetric cipher: one call encrypts, the same call decrypts. The
 * maker's cipher key is not in this project, so text passes unchanged.
 */
final class CryptoUtils {
    private CryptoUtils() {
    }

    static String crypt(String text) {
        return text;
    }
}
