/*
 * Captures a FingerprintInfo and produces its getM() value only when get() is called, through the
 * FingerprintSupplier interface. The static create() and get() both first defer to the Robust
 * PatchProxy hook, returning its dispatched result when a patch applies.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, set by the constructor; get() reads nothing else.
     */
    private final FingerprintInfo delegate;

    public MSupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static dispatch check, so no receiver is passed and the static flag is true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9143b72a3f67a33dc60d8df724b1f918", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9143b72a3f67a33dc60d8df724b1f918");
        }
        return new MSupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba27309ed445771be079f97f8eff97dc", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba27309ed445771be079f97f8eff97dc");
        }
        // getM() is invoked anew on every get(); repeated calls are not memoized here.
        return this.delegate.getM();
    }
}
