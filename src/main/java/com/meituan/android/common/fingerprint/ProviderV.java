/*
 * Wraps one FingerprintInfo object so its supplyV method can be read through FingerprintSupplier.
 * Because supplyV is called on an instance, each object gets its own supplier.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderV implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed when the supplier is built. No null check is done, so a null surfaces later as a
     * NullPointerException in get.
     */
    private final FingerprintInfo source;

    public ProviderV(FingerprintInfo fingerprintInfo) {
        this.source = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy does not take the call, create returns a new ProviderV around the given
        // object; the constructor can also be called directly.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "af5d599aa961c832b592127db0be2eb3", 5188146770730811392L) ? (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "af5d599aa961c832b592127db0be2eb3") : new ProviderV(fingerprintInfo);
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Delegates to the held object on each call, so any change to that object shows up in
        // later results.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34469b1c1acccb1527a55aeda3dadf4d", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34469b1c1acccb1527a55aeda3dadf4d") : this.source.supplyV();
    }
}
