/*
 * FingerprintSupplier with one eagerly built instance; get forwards to the static
 * FingerprintInfo.supplyT and keeps no state.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderT implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ProviderT INSTANCE = new ProviderT();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns a fresh FingerprintInfo.supplyT result on each call unless the PatchProxy
        // dispatch answers instead.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddb8a46ed3a28cca96e3536536691e31", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddb8a46ed3a28cca96e3536536691e31") : FingerprintInfo.supplyT();
    }
}
