package com.meituan.robust.resource.util;

import android.app.Application;

/** Stand-in for Robust's process helper: the name of the process this code runs in. */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    public static String getCurrentProcessName() {
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }
}
