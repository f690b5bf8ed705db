/*
 * Rotates the logger's adapters only when the caller passes a true sync flag, and logs any failure
 * instead of throwing it.
 */
package com.meituan.qcs.r.android.module.feedback.log;

import android.util.Log;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long UPLOAD_INTERVAL_MS = 2 * 60 * 60 * 1000;

    public static void uploadIfEnabled(boolean logSyncEnable) {
        // The boolean is boxed as a Byte, 1 or 0, to fit the Object[] that the guard takes.
        Object[] args = {new Byte(logSyncEnable ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ea4fc882ba87892cf14754f91256f54d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ea4fc882ba87892cf14754f91256f54d");
            return;
        }
        // With false the call returns without touching the logger.
        if (logSyncEnable) {
            upload();
        }
    }

    private static void upload() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "26304bf4e60656039645a54512889c22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "26304bf4e60656039645a54512889c22");
            return;
        }
        // Any exception from rotateAdapters is caught and written to the Android log under the
        // logsync tag, so upload never throws to its caller.
        try {
            Logger.getInstance().rotateAdapters();
        } catch (Exception e) {
            Log.e("logsync", "upload failed", e);
        }
    }
}
