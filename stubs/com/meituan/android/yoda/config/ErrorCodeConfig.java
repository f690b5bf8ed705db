package com.meituan.android.yoda.config;

/**
 * Stand-in for the Yoda SDK's table of error codes: a fatal error ends the verification step
 * (nothing to retry on it). Here that is an error without a server's answer (a negative code, the
 * client's own) and the verification service being unavailable.
 */
public final class ErrorCodeConfig {
    private static final int SERVICE_UNAVAILABLE = 121000;

    private ErrorCodeConfig() {
    }

    public static boolean isFatalError(int code) {
        return code < 0 || code == SERVICE_UNAVAILABLE;
    }
}
