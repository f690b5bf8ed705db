package com.dianping.titans.utils;

/**
 * Whether the app is in the foreground, as the web container sees it; the host app reports each
 * switch.
 */
public final class TitansLifecycle {

    private static volatile boolean foreground;

    private TitansLifecycle() {
    }

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
