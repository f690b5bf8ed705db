/*
 * Recognizes a Flutter notification named QCSDriverSwitchProviderNotification, matched
 * case-insensitively, logs it and reports it handled; any other name, or none, returns false.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SwitchProviderNotify implements NotifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QCSSwitchProviderNotify";

    @Override
    public boolean handle(Map jsonMap) {
        if (PatchProxy.isSupport(new Object[] {jsonMap}, this, changeQuickRedirect, false, "9271ae7a6bae6b1a86d02b77413d05b2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {jsonMap}, this, changeQuickRedirect, false, "9271ae7a6bae6b1a86d02b77413d05b2");
        }
        boolean handled = false;
        String notifyName = null;
        if (jsonMap.get("name") != null) {
            notifyName = (String) jsonMap.get("name");
        }
        // Beyond the trace log nothing is done, so true only marks the notification as consumed.
        if ("QCSDriverSwitchProviderNotification".equalsIgnoreCase(notifyName)) {
            Logger.trace(TAG, "flutter,reload homepage notify");
            handled = true;
        }
        return handled;
    }
}
