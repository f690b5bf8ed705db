package com.meituan.android.common.mtguard.utils;

/**
 * The guard's collection switches: collection as a whole (the click probe) and the sensor probe.
 * Both are on until the guard's settings turn them off.
 */
public class CollectSwitch {
    private static volatile boolean enabled = true;
    private static volatile boolean sensorCollectEnabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isSensorCollectEnabled() {
        return enabled && sensorCollectEnabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setSensorCollectEnabled(boolean on) {
        sensorCollectEnabled = on;
    }
}
