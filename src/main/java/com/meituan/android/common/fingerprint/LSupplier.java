/*
 * Adapts a FingerprintInfo so that its getL() value can be fetched later through get(), with
 * create() offered as a static alternative to the constructor. Both methods first let the Robust
 * PatchProxy hook take over if it reports a patch for them.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once in the constructor; a null value is not checked here and would fail inside
     * get().
     */
    private final FingerprintInfo delegate;

    public LSupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The hook value was copied to a local just above, so the check here and the dispatch
        // below agree even if the static field changes in between.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e8acf0dec7b96bfeb6431e13aade59c0", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e8acf0dec7b96bfeb6431e13aade59c0");
        }
        return new LSupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3ce2c71f53b50aa0f3d953a4b69ca45", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3ce2c71f53b50aa0f3d953a4b69ca45");
        }
        // Runs getL() on each call with no caching in this class.
        return this.delegate.getL();
    }
}
