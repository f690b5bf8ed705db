/*
 * Works out once which process the code runs in and whether that is the app's main process. The
 * first getInstance call builds the shared instance from its Context by looking up the current pid
 * among the running app processes. Later calls return that same instance and ignore their
 * argument. The name, its colon-free form and the main-process flag are all fixed at construction.
 */
package com.meituan.android.common.pos.provider;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 用于判断当前进程是否是主进程,或者获取当前进程的名字
 */
public class ProcessChecker {

    private static volatile ProcessChecker instance = null;

    private boolean isMainProcess;//当前是否是主进程

    private String processName;//进程名字

    private String simpleProcessName;//进程名字,去掉":"

    /**
     * Double-checked locking on the volatile field means only the first caller's Context is ever
     * used.
     */
    public static ProcessChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessChecker.class) {
                if (instance == null) {
                    instance = new ProcessChecker(context);
                }
            }
        }
        return instance;
    }

    public ProcessChecker(Context context) {
        this.processName = findCurrentProcessName(context);
        // A failed lookup becomes an empty name, so the process is then reported as a sub process.
        if (processName == null) {
            processName = "";
        }

        // Every colon is dropped, so "com.example:push" becomes "com.examplepush".
        simpleProcessName = processName.replace(":", "");

        if (TextUtils.equals(context.getPackageName(), processName)) {
            // main process
            isMainProcess = true;
        } else {
            //sub process
            isMainProcess = false;
        }
    }

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public String getProcessName() {
        return this.processName;
    }

    public String getSimpleProcessName() {
        return this.simpleProcessName;
    }

    /**
     * Returns null when the running-process list is null, when no entry has this pid, or when any
     * Throwable is raised.
     */
    private static String findCurrentProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list == null) {
                return null;
            }
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo i : list) {
                if (i.pid == pid) {
                    return i.processName;
                }
            }
        } catch (Throwable ignored) {
            return null;
        }
        return null;
    }

}
