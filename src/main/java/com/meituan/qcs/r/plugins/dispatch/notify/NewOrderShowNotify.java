/*
 * Forwards a Flutter notification named QCSNewOrderShowNotification to the home page Flutter
 * service by calling notifyCallback, and returns true only for that name. The service is looked up
 * once in the constructor and kept for every later call.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class NewOrderShowNotify implements NotifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QCSNewOrderShowNotify";

    /**
     * Resolved once at construction and not looked up again.
     */
    private IHomePageFlutterService homePageFlutterService;

    public NewOrderShowNotify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1eea783bf7332bcd6f5ce21f5eda4df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1eea783bf7332bcd6f5ce21f5eda4df");
            return;
        }
        homePageFlutterService = ServiceLocator.getDefaultService(IHomePageFlutterService.class);
    }

    @Override
    public boolean handle(Map jsonMap) {
        // A matching installed patch replaces this call and supplies its result.
        if (PatchProxy.isSupport(new Object[] {jsonMap}, this, changeQuickRedirect, false, "18f29e14e2b01865b8d928eb3cc5c3b6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {jsonMap}, this, changeQuickRedirect, false, "18f29e14e2b01865b8d928eb3cc5c3b6");
        }
        boolean handled = false;
        String notifyName = null;
        if (jsonMap.get("name") != null) {
            notifyName = (String) jsonMap.get("name");
        }
        // The match ignores case; a missing name stays null, and equalsIgnoreCase returns false
        // for it.
        if ("QCSNewOrderShowNotification".equalsIgnoreCase(notifyName)) {
            Logger.trace(TAG, "q4 flutter,handle new order show notify");
            homePageFlutterService.notifyCallback();
            handled = true;
        }
        return handled;
    }
}
