/*
 * Exposes FingerprintInfo.providerValueE, tied to one FingerprintProvider, as a
 * FingerprintSupplier for later evaluation. The provider given to create or the constructor is
 * stored in a final field, and each get() call forwards it to FingerprintInfo. Both entry points
 * let a PatchProxy redirect return a value instead when it reports support for that method.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.FingerprintProvider;
import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#providerValueE(FingerprintProvider)}
 */
public final class ProviderFingerprintValueE implements FingerprintSupplier {

    public static ChangeQuickRedirect redirect;

    /**
     * Provider passed to FingerprintInfo
     */
    private final FingerprintProvider provider;

    /**
     * Construct ProviderFingerprintValueE with specified FingerprintProvider
     *
     * @param provider the fingerprint provider
     */
    public ProviderFingerprintValueE(FingerprintProvider provider) {
        // Assigned once; changing which provider is queried means building a new supplier.
        this.provider = provider;
    }

    /**
     * create FingerprintSupplier for specified provider
     *
     * @param provider fingerprint provider
     * @return FingerprintSupplier
     */
    public static FingerprintSupplier create(FingerprintProvider provider) {
        Object[] args = {provider};
        // If a redirect handles create, its object is cast to FingerprintSupplier and no
        // ProviderFingerprintValueE is built here.
        if (PatchProxy.isSupport(args, null, redirect, true, "a6776a70170cecf13ef6446dcc12086c", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(args, null, redirect, true, "a6776a70170cecf13ef6446dcc12086c");
        }
        return new ProviderFingerprintValueE(provider);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, redirect, false, "5d9d3351cf96ea791f06fdc552dad95b", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "5d9d3351cf96ea791f06fdc552dad95b");
        }
        // Only reached when no redirect handled get(); the stored provider goes straight to
        // FingerprintInfo.
        return FingerprintInfo.providerValueE(provider);
    }
}
