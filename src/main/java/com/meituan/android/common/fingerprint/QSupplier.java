/*
 * Defers getQ() on a stored FingerprintInfo until get() is called, presenting it as a
 * FingerprintSupplier. Both the create() factory and get() begin with a Robust PatchProxy check
 * that can replace the body with a patched result.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once by the constructor and never reassigned.
     */
    private final FingerprintInfo delegate;

    public QSupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Null receiver with the true flag because create() runs without an instance.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "409c9a3aeb97b6d97dfdb397b3ee1264", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "409c9a3aeb97b6d97dfdb397b3ee1264");
        }
        return new QSupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93ff0862b922a4fcc100d80d0ea47cc6", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93ff0862b922a4fcc100d80d0ea47cc6");
        }
        // Every get() calls getQ() again; this class does not cache the result.
        return this.delegate.getQ();
    }
}
