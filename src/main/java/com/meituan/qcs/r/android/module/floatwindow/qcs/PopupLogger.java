package com.meituan.qcs.r.android.module.floatwindow.qcs;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Each message goes both to Logger and as a CarrierLogger event, so every error path is also
 * reported as an event.
 */
public class PopupLogger {
    public static ChangeQuickRedirect patchRedirect;
    private final static String TAG = "POPUP_TAG";

    public static void info(String key, String msg) {
        if (PatchProxy.isSupport(new Object[]{key, msg}, null, patchRedirect, true, "836d81204238361a47ea1613d8dabbc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, msg}, null, patchRedirect, true, "836d81204238361a47ea1613d8dabbc3");
            return;
        }
        // Logger gets the joined tag, e.g. key "PopWindow" gives "POPUP_TAGPopWindow". The event
        // keeps TAG and key apart.
        Logger.trace(TAG + key, msg);
        CarrierLogger.logEventDefault(TAG, key, msg);
    }

    public static void error(String key, String msg) {
        if (PatchProxy.isSupport(new Object[]{key, msg}, null, patchRedirect, true, "0222f8d2fb9c9592c0f3e49ac25c6ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, msg}, null, patchRedirect, true, "0222f8d2fb9c9592c0f3e49ac25c6ff8");
            return;
        }
        Logger.error(TAG + key, msg);
        CarrierLogger.logEventDefault(TAG, key, msg);
    }
}
