/*
 * Shared-instance FingerprintSupplier whose get forwards to the static FingerprintInfo.supplyO, so
 * it needs no fields.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderO implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ProviderO INSTANCE = new ProviderO();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Calls FingerprintInfo.supplyO again on every invocation unless PatchProxy.accessDispatch
        // supplies the result.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d51e90b346b8482b4bdcbf3c53b33fc", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d51e90b346b8482b4bdcbf3c53b33fc") : FingerprintInfo.supplyO();
    }
}
