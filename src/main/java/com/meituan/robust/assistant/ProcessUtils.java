/*
 * Finds and caches the current process's name and whether it is the app's main process. The name
 * comes first from ActivityManager's running processes matched by pid, then from
 * /proc/<pid>/cmdline, and as a last resort is a random UUID; colons become underscores.
 * Main-process status holds only when the entry for this pid has a name equal to the package name.
 * Each answer is computed on first request and kept in a static field.
 */
package com.meituan.robust.assistant;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class ProcessUtils {
    /**
     * Empty means not yet computed; obtainProcessName never returns null or empty, so it runs at
     * most once after it succeeds.
     */
    private static String processName = "";

    /**
     * Boxed so that null can mean not yet computed.
     */
    private static Boolean isMainProcess;

    public static String getCurrentProcessName(Context context) {
        if (TextUtils.isEmpty(processName)) {
            processName = obtainProcessName(context);
        }
        return processName;
    }

    private static String getProcessNameByFile() {
        String processName = null;
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the bytes of cmdline pass through
            // unchanged.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/" + "cmdline"), "iso-8859-1"));
            int c;
            StringBuilder builder = new StringBuilder();
            // Stops at the first NUL byte (read returns 0) or at end of stream (-1), so only the
            // first NUL-separated argument is kept.
            while ((c = reader.read()) > 0) {
                builder.append((char) c);
            }
            processName = builder.toString();
            try {
                reader.close();
            } catch (IOException e1) {
            }
            return processName;
        } catch (UnsupportedEncodingException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        } catch (FileNotFoundException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        } catch (Throwable e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        // Reached only after an exception was thrown.
        return processName;
    }

    private static String getProcessNameByPid(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null; then, or with no pid match, the empty result sends
        // obtainProcessName on to the /proc fallback.
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return "";
    }


    /**
     * @return 根据当前的pid查找对应的进程名，然后判断是否和当前的包名相等
     */
    private static boolean initIsMainProcess(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            String packageName = context.getPackageName();
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The match must be exact, so a process named like package:remote does not count
                // as main.
                if (process.pid == pid && packageName.equals(process.processName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        // Also reached when any throwable occurs, so errors read as not main.
        return false;
    }


    /**
     * Check the current process is main or not.
     */
    public static boolean isMainProcess(Context context) {
        if (isMainProcess == null) {
            // A false caused by a failed lookup is cached too, for the life of the process.
            isMainProcess = initIsMainProcess(context);
        }
        return isMainProcess;
    }

    private static String obtainProcessName(Context context) {
        String processName = getProcessNameByPid(context);
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByFile();
        }

        if (TextUtils.isEmpty(processName)) {
            // A random name differs on every process start, though it stays fixed within this one
            // because it is cached.
            processName = UUID.randomUUID().toString();
        } else {
            // Example: com.app:push becomes com.app_push.
            processName = processName.replace(":", "_");
        }
        return processName;
    }
}
