/*
 * Writes debug and warning messages to the Android log under one shared tag, but only while
 * GuardSettings.logEnabled is set. A null message is dropped before that flag is read.
 */
package com.meituan.android.common.dfingerprint.utils;

import android.util.Log;

import com.meituan.android.common.mtguard.GuardSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger {

    /**
     * Tag used by both methods. It is private but not final, so a reassignment inside this class
     * would change the tag on every later message.
     */
    private static String TAG = "DFP";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logD(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hand the call to a hot patch when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e518acb5d5ddc4777f331c316a7abfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0e518acb5d5ddc4777f331c316a7abfd");
            return;
        }
        // A null message is ignored here, so nothing is logged for it.
        if (message != null) {
            if (GuardSettings.logEnabled) {
                // Only debug lines get the "[*] " prefix: logD("init") logs "[*] init" under DFP,
                // while logW("init") logs plain "init".
                Log.d(Logger.TAG, "[*] " + message);
            }
        }
    }

    public static void logW(String message){
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same dispatch check as logD, keyed by its own string, so each method can be redirected
        // on its own.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54d31e04ebad6118e216585c14be3d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54d31e04ebad6118e216585c14be3d85");
            return;
        }
        if (message != null) {
            if (GuardSettings.logEnabled) {
                Log.w(TAG, message);
            }
        }
    }
}
