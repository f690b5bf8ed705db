package com.meituan.android.clipboard;

import com.meituan.robust.ChangeQuickRedirect;

public class ClipboardSwitch {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so a change made on one thread is seen by readers on other threads. It starts
     * false, so access stays off until enable() runs.
     */
    private static volatile boolean enabled;

    /**
     * Enable clipboard access.
     * <p/>
     * The flag is false by default, so this method has to be invoked explicitly to take effect.
     */
    public static void enable() {
        enabled = true;
    }

    /**
     * Disable clipboard access.
     */
    public static void disable() {
        enabled = false;
    }

    public static boolean getEnabled() {
        return enabled;
    }

}
