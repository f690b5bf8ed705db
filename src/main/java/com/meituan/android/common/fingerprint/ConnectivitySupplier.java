/*
 * Wraps a FingerprintInfo and a ConnectivityManager so that a later get() call produces the
 * connectivity-based value through FingerprintInfo.fromConnectivity, on demand, behind the
 * FingerprintSupplier interface. Both the static create() factory and get() first consult the
 * Robust PatchProxy hook, and when it reports a patch for that method they return the dispatched
 * result instead of running their own body.
 */
package com.meituan.android.common.fingerprint;

import android.net.ConnectivityManager;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConnectivitySupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed unchanged to fromConnectivity on every get(); fixed at construction and never
     * replaced.
     */
    private final ConnectivityManager connectivityManager;
    private final FingerprintInfo delegate;

    public ConnectivitySupplier(FingerprintInfo fingerprintInfo, ConnectivityManager connectivityManager) {
        this.delegate = fingerprintInfo;
        this.connectivityManager = connectivityManager;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo, ConnectivityManager connectivityManager) {
        Object[] objArr = {fingerprintInfo, connectivityManager};
        // Read once into a local so that the isSupport check and the accessDispatch call both use
        // the same hook value.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The null receiver and the true flag mark this as a static call, since create() has no
        // instance yet.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ed40632242818ae981fbb5c71cf2db9d", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ed40632242818ae981fbb5c71cf2db9d");
        }
        return new ConnectivitySupplier(fingerprintInfo, connectivityManager);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab7f9c9541149888a91571549b5b76b6", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab7f9c9541149888a91571549b5b76b6");
        }
        // Nothing is cached: each get() calls fromConnectivity again with the stored manager.
        return this.delegate.fromConnectivity(this.connectivityManager);
    }
}
