/*
 * Static output helpers for the monitor. logInfo and logThrowable write at info level to the
 * Android log under the tag MemoryLeakMonitor, only for non-empty text and only while the config's
 * logEnabled is on; printDebug writes to standard output without any check; showToast puts a
 * ToastBar on the current activity while it is alive. The config and activity are looked up on
 * each call, so changes apply at once.
 */
package com.meituan.android.memoryleakmonitor;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorLog {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "MemoryLeakMonitor";

    public static void logInfo(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0f966c9df826530651feee4779b99d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0f966c9df826530651feee4779b99d2");
        } else if (str != null && str.length() > 0 && MemoryLeakMonitor.getInstance().getConfig().logEnabled) {
            Log.i("MemoryLeakMonitor", str);
        }
    }

    public static void printDebug(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "99d4347a9a2910de4c322436879fc907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "99d4347a9a2910de4c322436879fc907");
        } else {
            // Ignores logEnabled; a null str prints as the text null.
            System.out.println("MemoryLeakMonitor " + str);
        }
    }

    /**
     * An empty or null str drops the call, throwable included, even while logging is on.
     */
    public static void logThrowable(String str, Throwable throwable) {
        Object[] objArr = {str, throwable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6c8e95ef135999da116cad70c5d2b639", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6c8e95ef135999da116cad70c5d2b639");
        } else if (TextUtils.isEmpty(str)) {
        } else {
            if (MemoryLeakMonitor.getInstance().getConfig().logEnabled) {
                Log.i("MemoryLeakMonitor", str, throwable);
            }
        }
    }

    public static void showToast(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "535096ff5637acef64ea57f3be17c88c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "535096ff5637acef64ea57f3be17c88c");
        } else if (TextUtils.isEmpty(str)) {
        } else {
            Activity currentActivity = MemoryLeakMonitor.getInstance().getCurrentActivity();
            // isDestroyed exists from API 17, so the SDK check must come first; on older releases
            // no toast is shown, and a missing or finishing activity also skips it.
            if (currentActivity != null && !currentActivity.isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !currentActivity.isDestroyed()) {
                new com.sankuai.meituan.android.ui.widget.ToastBar(currentActivity, str, i).show();
            }
        }
    }
}
