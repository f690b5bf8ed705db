package com.meituan.android.common.locate.controller;

/**
 * Stand-in for the location SDK's controller (its own remote switches are not here): whether the
 * connected Wi-Fi network may be read; off unless set.
 */
public class LocateController {
    private static final LocateController INSTANCE = new LocateController();
    private volatile boolean wifiConnectionInfoEnabled;

    public static LocateController getInstance() {
        return INSTANCE;
    }

    public boolean isWifiConnectionInfoEnabled() {
        return wifiConnectionInfoEnabled;
    }

    public void setWifiConnectionInfoEnabled(boolean enabled) {
        wifiConnectionInfoEnabled = enabled;
    }
}
