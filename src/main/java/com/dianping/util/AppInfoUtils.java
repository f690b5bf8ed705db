/*
 * Static helpers that read facts about the running app from an Android Context: a flag bit, the
 * package's version name and code, a string from manifest meta-data, the current process name and
 * whether it matches the package name, plus one that runs a command and returns its output. Every
 * method first asks PatchProxy.isSupport with the shared changeQuickRedirect and, when it answers
 * true, returns PatchProxy.accessDispatch's result instead of running its own body. Most lookups
 * catch exceptions and fall back to "" or a default rather than throwing. getProcessName fills a
 * static cache that isMainProcess reuses.
 */
package com.dianping.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AppInfoUtils {
    /**
     * Shared by every method as the hook passed to PatchProxy; each method copies it into a local
     * before the two PatchProxy calls so both see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 缓存当前进程名
    private static String processName = "";

    /**
     * Returns false for a null context; otherwise true only when bit value 2 is set in the
     * application's flags, e.g. flags 3 gives 3 & 2 = 2 and true, flags 1 gives 0 and false.
     */
    public static boolean isDebuggable(Context context) {
        boolean isDebug = true;
        Object obj = null;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "8021d4fefed8742a9fbe6c6c521d63c3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "8021d4fefed8742a9fbe6c6c521d63c3")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            if ((context.getApplicationInfo().flags & 2) == 0) {
                isDebug = false;
            }
            return isDebug;
        }
    }

    /**
     * Kept as an alias that delegates to isDebuggable after its own patch check, so it gives the
     * same results, including false for a null context.
     */
    @Deprecated
    public static boolean isDebugMode(Context context) {
        Object obj = null;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "d81c88f191bb9f1f14cfc474f8aabe20", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d81c88f191bb9f1f14cfc474f8aabe20")).booleanValue();
        }
        return isDebuggable(context);
    }

    /**
     * A null context or any exception from the package manager lookup yields "".
     */
    public static String getVersionName(Context context) {
        Object obj = null;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "740c0df40fc1511359e983f30c8fef67", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "740c0df40fc1511359e983f30c8fef67");
        } else if (context == null) {
            return "";
        } else {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Returns the integer version code as a decimal string, e.g. 123 becomes "123". The fallbacks
     * differ: a null context gives "" but a failed lookup gives "0", so callers that parse the
     * result must handle both.
     */
    public static String getVersionCode(Context context) {
        Object obj = null;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "94fb2f77a3a1988072d6afa0fe60fc89", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "94fb2f77a3a1988072d6afa0fe60fc89");
        } else if (context == null) {
            return "";
        } else {
            try {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode);
            } catch (Exception e) {
                return "0";
            }
        }
    }

    public static String getAppName(Context context) {
        Object obj = null;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "73a259f14ad2cfac8f190419d6cc9b5e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "73a259f14ad2cfac8f190419d6cc9b5e");
        } else if (context == null) {
            return "";
        } else {
            try {
                // Reads the "APP_NAME" key from the application's meta-data bundle; if the bundle
                // itself is absent the resulting NullPointerException is caught below and "" is
                // returned, and a missing key is mapped to "" on the next line.
                String appName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("APP_NAME");
                return appName == null ? "" : appName;
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Returns the cached name whenever it is non-empty, and also returns the cache, possibly "",
     * when the context is null. Otherwise it scans the running processes for this pid and stores
     * the match. If nothing matches or the lookup throws, the cache stays "" and the next call
     * scans again.
     */
    public static String getProcessName(Context context) {
        Object obj = null;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "6b42e34010aef0db22d26ee17b5e32ec", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "6b42e34010aef0db22d26ee17b5e32ec");
        } else if (!TextUtils.isEmpty(processName) || context == null) {
            return processName;
        } else {
            try {
                int myPid = android.os.Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService("activity");
                if (activityManager != null) {
                    // The loop does not break, so if several entries report this pid the last one
                    // wins.
                    for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                        if (process.pid == myPid) {
                            processName = process.processName;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return processName;
        }
    }

    /**
     * Treats an unknown situation as the main process: a null context, an empty process name or an
     * empty package name all return true. Otherwise the names must match exactly, e.g. package
     * "com.example" with process "com.example:push" gives false.
     */
    public static boolean isMainProcess(Context context) {
        Object obj = null;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, obj, changeQuickRedirect2, true, "d90e04235e4732db4795a4601cf51a4a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d90e04235e4732db4795a4601cf51a4a")).booleanValue();
        } else if (context == null) {
            return true;
        } else {
            String processName2 = getProcessName(context);
            String pkgName = null;
            try {
                pkgName = context.getApplicationContext().getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(processName2) || TextUtils.isEmpty(pkgName)) {
                return true;
            }
            return pkgName.equals(processName2);
        }
    }

    /**
     * Runs the command with Runtime.exec and collects only its standard output, reading in
     * 5000-char chunks until read returns 0 or less. It then closes the reader, waits for the
     * process to exit, destroys it and returns the text. Any Exception destroys the process and
     * returns null; other Throwables also destroy it but are rethrown.
     */
    public static String runCommand(String command) {
        Process p = null;
        Object[] objArr = {command};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1b687ba7d79ddc101a98f6d029c5dbe6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1b687ba7d79ddc101a98f6d029c5dbe6");
        }
        try {
            p = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            char[] bytes = new char[5000];
            StringBuffer bufferContent = new StringBuffer();
            while (true) {
                int read = reader.read(bytes);
                if (read > 0) {
                    bufferContent.append(bytes, 0, read);
                } else {
                    reader.close();
                    // Waiting only after the output is fully read means the process is not blocked
                    // writing to a pipe nobody drains.
                    p.waitFor();
                    String result = bufferContent.toString();
                    if (p != null) {
                        p.destroy();
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            if (p != null) {
                p.destroy();
            }
            return null;
        } catch (Throwable th) {
            if (p != null) {
                p.destroy();
            }
            throw th;
        }
    }
}
