/*
 * Wraps the static FingerprintInfo.supplyQ in a FingerprintSupplier, exposed through one eagerly
 * built instance.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderQ implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ProviderQ INSTANCE = new ProviderQ();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Falls through to FingerprintInfo.supplyQ on every call whenever PatchProxy.isSupport
        // returns false.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72f62e9117c36d47a9a9b7934df5e841", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72f62e9117c36d47a9a9b7934df5e841") : FingerprintInfo.supplyQ();
    }
}
