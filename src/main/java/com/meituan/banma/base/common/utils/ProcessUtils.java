package com.meituan.banma.base.common.utils;

import android.content.Context;

/** The current process's name, and whether it is the app's main process. */
public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getProcessName() {
        return com.sankuai.common.utils.ProcessUtils.getCurrentProcessName();
    }

    public static boolean isMainProcess(Context context) {
        return context != null && com.sankuai.common.utils.ProcessUtils.isMainProcess(context);
    }
}
