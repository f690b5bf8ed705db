package com.meituan.taxi.android.state;

/**
 * The driver's app-wide state; pushConnected says whether the push connection is up.
 */
public final class DriverStateManager {
    private static final DriverStateManager INSTANCE = new DriverStateManager();

    public volatile boolean pushConnected;

    private DriverStateManager() {
    }

    public static DriverStateManager getInstance() {
        return INSTANCE;
    }
}
