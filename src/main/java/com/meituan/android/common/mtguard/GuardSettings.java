package com.meituan.android.common.mtguard;

/**
 * Switches of the guard SDK. {@code logEnabled} turns the fingerprint debug log on; off by default.
 */
public class GuardSettings {
    public static boolean logEnabled = false;
}
