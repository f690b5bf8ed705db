package com.meituan.taxi.android.mock;

/**
 * The clock mode of the older screens: "release" is the device's own time; a test build may set
 * another mode before a screen opens. The sign-in sets "release" before the main screen.
 */
public final class TimeMock {
    private static volatile String mode = "release";

    private TimeMock() {
    }

    public static void setMode(String newMode) {
        mode = newMode;
    }

    public static String getMode() {
        return mode;
    }
}
