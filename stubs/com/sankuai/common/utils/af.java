package com.sankuai.common.utils;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the maker's common process utils (its shrunk name kept): the current process's
 * name, whether it is the app's main process, and whether it runs 64-bit.
 */
public final class af {
    private af() {
    }

    public static String a() {
        return ProcessUtils.getCurrentProcessName();
    }

    public static boolean b(Context context) {
        return context != null && ProcessUtils.isMainProcess(context);
    }

    public static boolean c() {
        return Process.is64Bit();
    }
}
