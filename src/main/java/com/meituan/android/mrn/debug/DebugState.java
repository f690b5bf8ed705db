package com.meituan.android.mrn.debug;

/**
 * Run-time debug switches of MRN: whether the debugger's performance monitor is turned off.
 */
public class DebugState {

    private static volatile boolean monitorDisabled;

    public static boolean isMonitorDisabled() {
        return monitorDisabled;
    }

    public static void setMonitorDisabled(boolean disabled) {
        monitorDisabled = disabled;
    }
}
