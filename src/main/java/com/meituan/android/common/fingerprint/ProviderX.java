/*
 * Single shared FingerprintSupplier that forwards get to the static FingerprintInfo.supplyX.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderX implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ProviderX INSTANCE = new ProviderX();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unless PatchProxy.accessDispatch answers, each call evaluates FingerprintInfo.supplyX
        // anew; nothing is cached.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14f33f889aadbfcee637d2513b727c5d", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14f33f889aadbfcee637d2513b727c5d") : FingerprintInfo.supplyX();
    }
}
