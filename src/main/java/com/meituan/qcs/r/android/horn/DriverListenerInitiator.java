/*
 * Registers a driver-id listener on the user profile when init runs. On each change it refreshes
 * the remote config, calls JsEngineInitializer.startVoiceDynamic and registers the screen-monitor
 * config again.
 */
package com.meituan.qcs.r.android.horn;

import android.content.Context;

import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.DriverIdListener;
import com.meituan.qcs.r.module.flutter.screenmonitor.config.ScreenMonitorConfigInitor;
import com.meituan.qcs.r.android.js.JsEngineInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverListenerInitiator {
    public static ChangeQuickRedirect changeRedirect;

    public static void init(final Context context) {
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2d7c4def790924b5a5abfdebd688af76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2d7c4def790924b5a5abfdebd688af76");
        } else {
            UserManagerImpl.getInstance().getUserProfile().addDriverIdListener(new DriverIdListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onDriverIdChanged(String str, String str2) {
                    // Neither id argument is read, so any reported change triggers the same three
                    // calls in the same order.
                    Object[] objArr = {str, str2};
                    if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "796346215fbcdafbe5a2fdc4a4df3d2b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "796346215fbcdafbe5a2fdc4a4df3d2b");
                        return;
                    }
                    // The context captured from init is passed on here, though refreshConfig does
                    // not read it.
                    ConfigInitiator.refreshConfig(context);
                    JsEngineInitializer.startVoiceDynamic();
                    ScreenMonitorConfigInitor.register();
                }
            });
        }
    }
}
