package app.vdr;

import android.util.Log;

/**
 * Debug output of the VDR modules, off unless enabled.
 */
public final class DebugLog {
    private static volatile boolean enabled;

    private DebugLog() {
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }
}
