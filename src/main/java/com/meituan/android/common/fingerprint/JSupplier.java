/*
 * Holds a FingerprintInfo and, when get() is called, returns its getJ() result, which lets callers
 * treat that value as a lazily evaluated FingerprintSupplier. Before running its own body, each of
 * the two methods checks the Robust PatchProxy hook and returns the dispatched value if a patch is
 * present.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class JSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound at construction and final; get() depends on it being non-null.
     */
    private final FingerprintInfo delegate;

    public JSupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static form of the hook check: there is no receiver, so null and true are passed.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "30bb86d1fe2c25735781c16da31a0d88", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "30bb86d1fe2c25735781c16da31a0d88");
        }
        return new JSupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d17fe9c64cd8efcc63c81b372b99df3b", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d17fe9c64cd8efcc63c81b372b99df3b");
        }
        // Evaluated on each get() with no memoizing, so repeated calls reach getJ() every time.
        return this.delegate.getJ();
    }
}
