/*
 * Answers questions about the running Android process: whether the app is in the background, what
 * the process is called, and whether it is the main process, and can kill it. The process name is
 * resolved through up to three fallbacks (ActivityThread reflection, the ActivityManager process
 * list, then /proc/<pid>/cmdline). The result is kept in a static field shared by getProcessName,
 * isProcessNamed and isMainProcess. isMainProcess also caches its own verdict, so later calls skip
 * the name lookup. Errors in each lookup and in isBackground are logged through the Titans runtime
 * logger instead of propagating.
 */
package com.sankuai.titans.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.sankuai.titans.base.TitansRuntime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 记录process相关信息
 *
 */
public class ProcessUtils {
    /**
     * Cached main-process verdict: -1 not yet known, 1 main, 0 not main.
     */
    private static int mainProcessState = -1;
    /**
     * Cached process name; only a non-empty value is reused, so an empty lookup is retried on the
     * next call.
     */
    private static String processName;

    public static boolean isBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Above KITKAT_WATCH (API 20) the per-process importance list is used; older releases
            // fall back to the top activity of the most recent task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // The app counts as foreground only if a process marked IMPORTANCE_FOREGROUND
                    // lists this package; no match means background.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : appProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                return false;
                            }
                        }
                    }
                }

                return true;
            } else {
                List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
                // Compares the package of the top activity with our own; a different package means
                // another app is in front.
                ComponentName componentInfo = rti.get(0).topActivity;
                return !componentInfo.getPackageName().equals(context.getPackageName());
            }
        } catch (Throwable throwable) {
            TitansRuntime.getServiceManager().getLogger().logError("ProcessUtils", "isBackground", throwable);
            return false;
        }
    }

    /**
     * 获取当前进程名称
     *
     * @return 进程名称
     * @see #getProcessNameByReflect()
     * @see #getProcessNameByPid(Context)
     * @see #getProcessNameByFile()
     */
    public static String getCurrentProcessName() {
        // Passing null skips the ActivityManager step, leaving only reflection and the /proc file.
        return getProcessName(null);
    }

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        //1)通过反射ActivityThread获取当前进程名
        processName = getProcessNameByReflect();
        // With a context, an empty reflection result falls to the pid lookup; without one it goes
        // straight to the file read.
        if (context != null) {
            //如果通过反射获取到的进程名不为空
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            //2)通过ActivityManager获取当前进程名
            processName = getProcessNameByPid(context);
        }

        // Reached when no context was given or both earlier steps yielded nothing; the file result
        // is stored even if null.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        //3)通过读取 /proc/pid/cmdline 来获取进程名
        processName = getProcessNameByFile();
        return processName;
    }

    /**
     * 是否指定名字的进程，以":"开头的名字按进程名后缀匹配
     */
    public static boolean isProcessNamed(Context context, String name) {
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessName(context);
        }

        // Short-circuits to false when no name was found, so name is not dereferenced then;
        // otherwise name ":pp" matches process "app:PP" by suffix, while "app" must equal the
        // whole name ignoring case.
        if (!TextUtils.isEmpty(processName)
                && (name.startsWith(":")
                // e.g :pp
                ? processName.toLowerCase().endsWith(name.toLowerCase())
                : processName.equalsIgnoreCase(name))) {
            return true;
        }

        return false;
    }

    /**
     * 是否主进程
     */
    public static boolean isMainProcess(Context context) {
        // Returns the stored verdict once one exists.
        if (mainProcessState != -1) {
            return mainProcessState == 1;
        }
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessName(context);
        }
        String packageName = context != null ? context.getPackageName() : null;
        // Without a process name or package the method assumes main and stores nothing, so a later
        // call can try again.
        if (processName == null || packageName == null) {
            return true;
        }
        // The main process is the one named exactly like the package, e.g. process "app" for
        // package "app", but not "app:pp".
        boolean isMain = processName.equalsIgnoreCase(packageName);
        mainProcessState = isMain ? 1 : 0;
        return isMain;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    /**
     * 方式1 使用反射获取进程名称
     */
    private static String getProcessNameByReflect() {
        String processName;
        // The lookup is attempted only on the main thread; on any other thread null is returned
        // without trying.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                // 一般来说是package name
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                // Calls the static ActivityThread.currentActivityThread() and then
                // getProcessName() on its result through reflection, opening access to both
                // methods.
                Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object thread = currentActivityThread.invoke(null);
                Method getProcessName = activityThread.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                processName = (String) getProcessName.invoke(thread);
                return processName;
            } catch (Throwable throwable) {
                TitansRuntime.getServiceManager().getLogger().logError("ProcessUtils", "getCurrentProcessNameByReflect", throwable);
            }
        }
        return null;
    }

    /**
     * 方式2 使用进程ID获取进程名称
     */
    private static String getProcessNameByPid(Context context) {
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    // Picks the entry whose pid equals this process; no match or a null list gives
                    // null.
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        } catch (Throwable throwable) {
            TitansRuntime.getServiceManager().getLogger().logError("ProcessUtils", "getCurrentProcessNameByPid", throwable);
        }
        return null;
    }

    /**
     * 方式3 使用进程ID去 /proc/pid/cmdline 读取进程名称
     */
    private static String getProcessNameByFile() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader(new FileReader(file));
            // Only the first line of the file is read; a file with no line makes readLine return
            // null, which throws here and is caught, giving null.
            return reader.readLine().replaceAll("", "").replace("\n", "");
        } catch (Throwable throwable) {
            TitansRuntime.getServiceManager().getLogger().logError("ProcessUtils", "getCurrentProcessNameByFile", throwable);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable throwable) {
                TitansRuntime.getServiceManager().getLogger().logError("ProcessUtils", "getCurrentProcessNameByFile", throwable);
            }
        }
        return null;
    }
}
