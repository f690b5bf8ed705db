/*
 * Routes info and debug messages to Android Log behind one static switch that is off by default,
 * so nothing prints until setEnabled(true) is called.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers, such as ConfigManager and FakeRecorder, so one setEnabled call
     * affects them all.
     */
    private static boolean enabled = false;


    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * Message strings are still built by callers even while logging is disabled.
     */
    public static void info(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e181f310afc4b43ad136cf68733f3cdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e181f310afc4b43ad136cf68733f3cdf");
            return;
        }
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * Same gate as info, but writes at debug priority through Log.d.
     */
    public static void debug(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2be306bee28e8d07ca6f3a242211e998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2be306bee28e8d07ca6f3a242211e998");
            return;
        }
        if (enabled) {
            Log.d(tag, msg);
        }
    }

}
