package com.meituan.android.privacy.impl;

/**
 * Whether the app is in the foreground, as the app reports it to the privacy library.
 */
public class PrivacyAppState {

    private static volatile boolean foreground;

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
