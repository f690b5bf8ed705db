/*
 * Holds a FingerprintProvider and, on get(), passes it to the static FingerprintInfo.fromProvider,
 * so the provider's value is resolved only at the moment it is requested. Unlike the
 * getter-wrapping suppliers, it needs no FingerprintInfo instance. Both create() and get() first
 * consult the Robust PatchProxy hook and return the dispatched result when a patch applies.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintProvider;
import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderBasedSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept final from construction and handed as-is to fromProvider; this class never checks it
     * for null.
     */
    private final FingerprintProvider provider;

    public ProviderBasedSupplier(FingerprintProvider provider) {
        this.provider = provider;
    }

    public static FingerprintSupplier create(FingerprintProvider fingerprintProvider) {
        Object[] objArr = {fingerprintProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A static call, so null stands in for the receiver and the static flag is true.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "34cce35c86264fe371128c0fe1dce191", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "34cce35c86264fe371128c0fe1dce191");
        }
        return new ProviderBasedSupplier(fingerprintProvider);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25f325971f0142bd3ca9acf5fa9444cc", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25f325971f0142bd3ca9acf5fa9444cc");
        }
        // Resolved on each get() with nothing cached here, so each call reaches fromProvider
        // again.
        return FingerprintInfo.fromProvider(this.provider);
    }
}
