package com.meituan.passport;

/**
 * Whether the passport runs as a debug build, where its checks throw instead of going on. The app
 * ships the passport as a release build.
 */
public final class PassportDebug {
    private PassportDebug() {
    }

    public static boolean isDebug() {
        return false;
    }
}
