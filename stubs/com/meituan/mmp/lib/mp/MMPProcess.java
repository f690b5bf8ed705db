package com.meituan.mmp.lib.mp;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Stand-in for the MMP engine's processes: the app's main process, and the mini-program processes
 * (standard and three task processes, named by their suffix after the package). This app declares
 * no mini-program process, so it runs in MAIN.
 */
public enum MMPProcess {
    MAIN(""),
    STANDARD(":mmp"),
    TASK_1(":mmp1"),
    TASK_2(":mmp2"),
    TASK_3(":mmp3");

    private final String suffix;

    MMPProcess(String suffix) {
        this.suffix = suffix;
    }

    public static String getCurrentProcessName() {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }

    /** The process this code runs in, or null when its name is unknown or none of the engine's. */
    public static MMPProcess getCurrentProcess() {
        String name = getCurrentProcessName();
        if (TextUtils.isEmpty(name) || MMPEnvHelper.getContext() == null) {
            return null;
        }
        String packageName = MMPEnvHelper.getContext().getPackageName();
        for (MMPProcess process : values()) {
            if (name.equals(packageName + process.suffix)) {
                return process;
            }
        }
        return null;
    }

    public static boolean isInMainProcess() {
        MMPProcess process = getCurrentProcess();
        return process == null || process == MAIN;
    }
}
