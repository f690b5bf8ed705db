/*
 * Connects a Flutter plugin interface to FingerprintCollector by handing back the collector's
 * deferred fingerprint Observable.
 */
package com.meituan.qcs.r.android.fingerprint;

import com.meituan.qcs.r.plugins.inter.IFlutterMtRisk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * Flutter 风控插件获取指纹的实现
 *
 */
public class FlutterMtRiskImpl implements IFlutterMtRisk {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Observable<String> getFingerprint() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9b83667879a249532bb134b3858dc6a0", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9b83667879a249532bb134b3858dc6a0");
        }
        // FingerprintCollector.init must have run before anyone subscribes; otherwise the
        // Observable signals onError.
        return FingerprintCollector.getInstance().getFingerprintObservable();
    }
}
