/*
 * Turns the getK() method of a given FingerprintInfo into a FingerprintSupplier whose get() calls
 * it only when asked. The create() factory and get() each begin with a Robust PatchProxy check,
 * and when it succeeds the patched result is returned in place of the normal body.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class KSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final reference taken from the constructor; this is the only state get() reads.
     */
    private final FingerprintInfo delegate;

    public KSupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Null receiver and true flag because create() is static; the instance check in get()
        // differs only in passing this and false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f076a00a987c7938a2024daeaa923995", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f076a00a987c7938a2024daeaa923995");
        }
        return new KSupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7d41c5479bfdf33696f64b6ecc6e451", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7d41c5479bfdf33696f64b6ecc6e451");
        }
        // Calls getK() on every invocation; nothing is stored between calls.
        return this.delegate.getK();
    }
}
