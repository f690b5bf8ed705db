package com.meituan.mmp.lib.mp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.mmp.main.MMPEnvHelper;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MMP engine's processes: the app's main process, and the mini-program processes
 * (standard and three task processes, named by their suffix after the package). This app declares
 * no mini-program process, so it runs in MAIN. A process's state is whether the system lists it
 * as running.
 */
public enum MMPProcess {
    MAIN(""),
    STANDARD(":mmp"),
    TASK_1(":mmp1"),
    TASK_2(":mmp2"),
    TASK_3(":mmp3");

    /** Whether a process of the engine's runs now. */
    public enum ProcessState {
        RUNNING,
        NOT_RUNNING
    }

    private final String suffix;

    MMPProcess(String suffix) {
        this.suffix = suffix;
    }

    /** This process's full name: the package name and the suffix. */
    public String getProcessName() {
        Context context = MMPEnvHelper.getContext();
        return (context != null ? context.getPackageName() : "") + suffix;
    }

    public static String getCurrentProcessName() {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }

    /** The process this code runs in, or null when its name is unknown or none of the engine's. */
    public static MMPProcess getCurrentProcess() {
        String name = getCurrentProcessName();
        return TextUtils.isEmpty(name) ? null : getProcessByName(name);
    }

    /** The engine's process of that full name (package name and suffix), or null. */
    public static MMPProcess getProcessByName(String name) {
        if (name == null || MMPEnvHelper.getContext() == null) {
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

    /** Each of the engine's processes with its state, from the system's running processes. */
    public static Map<MMPProcess, ProcessState> checkAllProcessStates() {
        Map<MMPProcess, ProcessState> states = new EnumMap<>(MMPProcess.class);
        for (MMPProcess process : values()) {
            states.put(process, ProcessState.NOT_RUNNING);
        }
        Context context = MMPEnvHelper.getContext();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am == null ? null : am.getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo info : running) {
                MMPProcess process = getProcessByName(info.processName);
                if (process != null) {
                    states.put(process, ProcessState.RUNNING);
                }
            }
        }
        return states;
    }

    public static boolean isInMainProcess() {
        MMPProcess process = getCurrentProcess();
        return process == null || process == MAIN;
    }
}
