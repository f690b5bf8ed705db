package com.meituan.passport.utils;

/**
 * The passport's activity callbacks that the app registers once on the application (short name
 * ai): the app state monitor (AppStateMonitor) that tells the passport when the app goes to the
 * background and comes back.
 */
public class ai extends AppStateMonitor {

    private static final ai INSTANCE = new ai();

    public static ai a() {
        return INSTANCE;
    }
}
