/*
 * Sends a warning message to the JavaScript RCTLog module of a React context, where
 * logIfNoNativeHook receives it at level warn.
 */
package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YellowBox {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * getJSModule builds a callable proxy from this interface, so the method name must match the
     * JavaScript module's.
     */
    public interface RCTLog extends JavaScriptModule {
        public void logIfNoNativeHook(String logLevel, Object message);
    }

    public static void logWarning(ReactContext context, String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, true, "34a11338ff56551d69a8094c7f5760f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, true, "34a11338ff56551d69a8094c7f5760f0");
            return;
        }
        // A null context drops the message. Failures reaching the JS module are printed, not
        // rethrown.
        if (context != null) {
            try {
                context.getJSModule(RCTLog.class).logIfNoNativeHook("warn", message);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}
