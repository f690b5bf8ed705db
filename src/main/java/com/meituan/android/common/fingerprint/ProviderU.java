/*
 * Stateless singleton that exposes the static FingerprintInfo.supplyU as a FingerprintSupplier.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderU implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ProviderU INSTANCE = new ProviderU();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch check declines, every get calls FingerprintInfo.supplyU again; no value
        // is kept.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "205bcec984276f3713077b3d6d720ed4", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "205bcec984276f3713077b3d6d720ed4") : FingerprintInfo.supplyU();
    }
}
