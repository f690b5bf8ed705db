/*
 * Holds one process-wide boolean that starts false; enable and disable overwrite it and isEnabled
 * reads it, without locking.
 */
package com.dianping.titans.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class TitansFlag {
    public static ChangeQuickRedirect redirect;
    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
