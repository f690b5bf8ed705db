/*
 * Single shared FingerprintSupplier that hands back FingerprintInfo.supplyP on each get, with no
 * state of its own.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderP implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ProviderP INSTANCE = new ProviderP();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // No caching: when the patch check declines, each get reaches the static
        // FingerprintInfo.supplyP.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "233a903c2cfb26d335f95c1e94802ca7", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "233a903c2cfb26d335f95c1e94802ca7") : FingerprintInfo.supplyP();
    }
}
