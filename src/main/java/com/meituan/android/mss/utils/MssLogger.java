/*
 * Central logging for the MSS code. A process-wide debugEnabled flag gates Logcat output and
 * toasts. logInfo, and logLegacy which forwards to it, also write a line to NetworkLogWriter
 * whatever the flag is. The setter and getter for the flag bypass the patch dispatcher; every
 * other method goes through it first.
 */
package com.meituan.android.mss.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MssLogger {
    // Robust hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MSS";
    /**
     * Off by default, so until setDebugEnabled(true) nothing reaches Logcat or the screen.
     */
    private static boolean debugEnabled = false;

    private static final String[] TAGS = {TAG};

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Logcat only, under the separate MSS_debug tag, and nothing is recorded when debugging is
     * off.
     */
    public static void debug(String logType, String logMsg) {
        Object[] args = {logType, logMsg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b9a6e9f762f02d62a5abff4d3f687051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b9a6e9f762f02d62a5abff4d3f687051");
            return;
        }
        if (debugEnabled) {
            Log.d("MSS_debug", String.format("%s %s", logType, logMsg));
        }
    }

    public static void logInfo(String logType, String logMsg) {
        Object[] args = {logType, logMsg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c635ea9ceaee33d8f4252c464ec24e72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c635ea9ceaee33d8f4252c464ec24e72");
            return;
        }
        if (debugEnabled) {
            Log.d(TAG, String.format("%s %s", logType, logMsg));
        }

        // Runs even when debugging is off. The message is prefixed as MSS_<logType>, e.g.
        // "MSS_FileUtils msg base64 during : 3ms", and tagged with TAGS.
        NetworkLogWriter.write(String.format("%s_%s %s", TAG, logType, logMsg), 3, TAGS);
    }

    @Deprecated
    public static void logLegacy(String logType, String logMsg) {
        Object[] args = {logType, logMsg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "451e3a8ac780ac9c02df5bd3f0d4130e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "451e3a8ac780ac9c02df5bd3f0d4130e");
            return;
        }
        logInfo(logType, logMsg);
    }

    @Deprecated
    public static void showToast(String logType, String logMsg, Context context) {
        Object[] args = {logType, logMsg, context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "07bdd9ee8a10af2efd2610ba5ee1ce24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "07bdd9ee8a10af2efd2610ba5ee1ce24");
            return;
        }
        if (debugEnabled) {
            // Toast.makeText must be called on a thread with a Looper, normally the main thread.
            Toast.makeText(context, logType + " : " + logMsg, Toast.LENGTH_LONG).show();
        }
    }
}
