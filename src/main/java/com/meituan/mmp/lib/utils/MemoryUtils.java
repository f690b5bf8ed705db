/*
 * Reads memory figures from the system ActivityManager: total and available device RAM, their
 * difference as used memory, and this process's total PSS, plus device brand checks. The RAM
 * getters fill a fresh MemoryInfo on each call, so each value is a snapshot taken at that moment.
 */
package com.meituan.mmp.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.support.annotation.WorkerThread;

public class MemoryUtils {

    @WorkerThread
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        }
        // -1 means the ActivityManager service was unavailable, so callers must treat it as
        // unknown rather than as a size.
        return -1L;
    }

    @WorkerThread
    public static int getProcessPss(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Querying with only this process's pid yields at most one entry, and its PSS is reported
        // in kilobytes.
        Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
        if (memInfos.length > 0 && memInfos[0] != null) {
            return memInfos[0].getTotalPss();
        } else {
            return 0;
        }
    }

    @WorkerThread
    public static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            return mi.availMem;
        }
        return -1L;
    }

    @WorkerThread
    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            // Used memory is total minus available, e.g. 4,000,000,000 - 1,500,000,000 =
            // 2,500,000,000 bytes; unlike the other getters, a missing service yields 0.
            return mi.totalMem - mi.availMem;
        }
        return 0L;
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
