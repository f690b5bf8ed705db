/*
 * Holds a FingerprintInfo and returns its getT() result when get() is called, turning that getter
 * into a lazily evaluated FingerprintSupplier. Each of create() and get() first checks the Robust
 * PatchProxy hook and returns the dispatched result if a patch applies.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction; get() uses it without a null check.
     */
    private final FingerprintInfo delegate;

    public TSupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Null receiver and true flag because this is the static factory.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7401fe3c746921b39bde395df373739b", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7401fe3c746921b39bde395df373739b");
        }
        return new TSupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ce950e163d85c1175178440dcc3e1b8", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ce950e163d85c1175178440dcc3e1b8");
        }
        // getT() runs again on every get(); no result is kept between calls.
        return this.delegate.getT();
    }
}
