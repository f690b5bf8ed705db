/*
 * Supplies the homepage module's fingerprint as an Rx Observable by passing the request to the
 * shared FingerprintCollector instance, so homepage code depends only on the IMTFingerPrint
 * interface.
 */
package com.meituan.qcs.r.android.moduleconfig.homepage.preoptimization;

import com.meituan.qcs.r.android.fingerprint.FingerprintCollector;
import com.meituan.qcs.r.module.homepage.interfaces.IMTFingerPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class HomePageFingerProintHook implements IMTFingerPrint {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<String> getFingerPrint() {
        // When PatchProxy reports a replacement for this method, its dispatched result is returned
        // and the collector is not consulted.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return FingerprintCollector.getInstance().getFingerprintObservable();
    }
}
