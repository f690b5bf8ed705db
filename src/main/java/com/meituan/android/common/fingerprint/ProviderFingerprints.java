/*
 * Exposes FingerprintUtils.supplyFingerprints through the FingerprintSupplier interface, using one
 * shared instance so this source can be used in the same way as the other suppliers.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.android.common.fingerprint.utils.FingerprintUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderFingerprints implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built eagerly when the class loads. The class keeps no per-instance state, so one object
     * serves every caller.
     */
    private static final ProviderFingerprints INSTANCE = new ProviderFingerprints();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unless PatchProxy.isSupport accepts the empty argument array, each call fetches a fresh
        // value from FingerprintUtils.supplyFingerprints; nothing is cached here.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14e526816be46631493cc0a21bbe1ca8", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14e526816be46631493cc0a21bbe1ca8") : FingerprintUtils.supplyFingerprints();
    }
}
