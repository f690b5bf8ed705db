/*
 * Decides whether the app is in the background, first by asking an optional injected
 * ForegroundProvider and, when none is set, it throws or it answers -1, by inspecting the system's
 * process or task list. The provider lives in one static field shared by all callers, so
 * setProvider changes the result of every later isInBackground call. A throwable on either path is
 * reported as not in background.
 */
package com.sankuai.meituan.android.knb.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.List;

public final class AppForegroundUtil {

    /**
     * When PatchProxy reports a replacement registered through this field, each method below
     * dispatches to it and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;


    /**
     * Only a provider status of 1 gives true; 0, or any value other than -1, gives false, and -1
     * falls through to the process check. A provider exception is printed only in debug builds and
     * also falls through, because the status is still -1.
     */
    public static boolean isInBackground(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f4b6e558d482b9caf96c2c396fdc4310", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f4b6e558d482b9caf96c2c396fdc4310")).booleanValue();
        }
        boolean z = false;
        try {
            int iGetForegroundStatus = -1;
            if (provider != null) {
                try {
                    iGetForegroundStatus = provider.getForegroundStatus(context);
                } catch (Exception e) {
                    if (KNBWebManager.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            if (iGetForegroundStatus != -1) {
                if (iGetForegroundStatus == 1) {
                    z = true;
                }
                return z;
            }
            return isBackgroundByProcess(context);
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * On API 21 and up, returns false as soon as a process at importance 100
     * (IMPORTANCE_FOREGROUND) lists this package, and true if none does; below that it compares
     * the package of the most recent task's top activity.
     */
    private static boolean isBackgroundByProcess(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "17150bd957362670d4588c8158c9adf6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "17150bd957362670d4588c8158c9adf6")).booleanValue();
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo.importance == 100) {
                        String[] strArr = runningAppProcessInfo.pkgList;
                        int length = strArr.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            }
                            if (strArr[i].equals(context.getPackageName())) {
                                return false;
                            }
                            i++;
                        }
                    }
                }
                return true;
            }
            ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
            return !componentName.getPackageName().equals(context.getPackageName());
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Null until setProvider is called; setting it back to null restores the process-based check.
     */
    private static ForegroundProvider provider;

    public static void setProvider(ForegroundProvider provider) {
        AppForegroundUtil.provider = provider;
    }

    public interface ForegroundProvider {
        int STATUS_BACKGROUND = 1;
        int STATUS_FOREGROUND = 0;
        int STATUS_UNKNOWN = -1;

        int getForegroundStatus(Context context);
    }
}
