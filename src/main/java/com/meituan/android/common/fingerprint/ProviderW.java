/*
 * Adapts a FingerprintInfo object to FingerprintSupplier by calling its supplyW method. The
 * reference is captured per instance, not shared.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderW implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in the constructor and never reassigned. If it is null, get fails with a
     * NullPointerException unless the call is dispatched.
     */
    private final FingerprintInfo source;

    public ProviderW(FingerprintInfo fingerprintInfo) {
        this.source = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unless PatchProxy returns its own supplier, the factory wraps the argument in a new
        // ProviderW.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b627c38b2420ad5b0cbcb689f49fcd3d", 5188146770730811392L) ? (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b627c38b2420ad5b0cbcb689f49fcd3d") : new ProviderW(fingerprintInfo);
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each call asks the captured object again through supplyW; nothing is stored.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8574557dcf3fbe23912685abd73f47e", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8574557dcf3fbe23912685abd73f47e") : this.source.supplyW();
    }
}
