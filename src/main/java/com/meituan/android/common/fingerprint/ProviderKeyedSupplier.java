/*
 * Holds a FingerprintProvider and, on get(), passes it to the static
 * FingerprintInfo.fromKeyedProvider, which is a different entry point from fromProvider even
 * though the argument type is the same. The value is produced only when asked for, and no
 * FingerprintInfo instance is involved. As in the other suppliers, create() and get() first let
 * the Robust PatchProxy hook return a patched result.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintProvider;
import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderKeyedSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, set in the constructor; its only use is as the argument to fromKeyedProvider.
     */
    private final FingerprintProvider keyedProvider;

    public ProviderKeyedSupplier(FingerprintProvider fingerprintProvider) {
        this.keyedProvider = fingerprintProvider;
    }

    public static FingerprintSupplier create(FingerprintProvider fingerprintProvider) {
        Object[] objArr = {fingerprintProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static form of the patch check, with no receiver and the static flag set.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e7c8096a6e7ce797a9c52eaca8dfae7d", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e7c8096a6e7ce797a9c52eaca8dfae7d");
        }
        return new ProviderKeyedSupplier(fingerprintProvider);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c8feaa235d9984ab36de58cad743903", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c8feaa235d9984ab36de58cad743903");
        }
        // The choice between fromKeyedProvider and fromProvider is fixed by which class was
        // created, so swapping the two supplier classes changes which static method runs.
        return FingerprintInfo.fromKeyedProvider(this.keyedProvider);
    }
}
