/*
 * Adapts a FingerprintProvider into a FingerprintSupplier. Each instance captures one provider
 * when it is built, and get later passes it to FingerprintInfo.supplyFromProvider. Unlike the
 * singleton suppliers, a new object is made for each provider.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintProvider;
import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderG implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at construction and not checked for null. Whatever was passed in is handed on
     * unchanged.
     */
    private final FingerprintProvider provider;

    public ProviderG(FingerprintProvider fingerprintProvider) {
        this.provider = fingerprintProvider;
    }

    public static FingerprintSupplier create(FingerprintProvider fingerprintProvider) {
        Object[] objArr = {fingerprintProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The static factory returns the dispatched supplier when PatchProxy.isSupport accepts the
        // call, and otherwise a new ProviderG. The public constructor skips this check.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d19484815d3088bb43581074af93fad9", 5188146770730811392L) ? (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d19484815d3088bb43581074af93fad9") : new ProviderG(fingerprintProvider);
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The provider is consulted only when get runs, on every call, not when the supplier is
        // built.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3303b77ed8539ef949d7440cacdf864", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3303b77ed8539ef949d7440cacdf864") : FingerprintInfo.supplyFromProvider(this.provider);
    }
}
