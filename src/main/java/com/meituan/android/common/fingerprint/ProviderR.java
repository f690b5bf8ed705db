/*
 * Binds one FingerprintInfo object to the FingerprintSupplier interface. Its get calls supplyR on
 * that object, an instance method, which is why this supplier holds a reference instead of being a
 * singleton.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderR implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor. If it is null, the failure shows up only when get reaches
     * this.source.supplyR and throws a NullPointerException.
     */
    private final FingerprintInfo source;

    public ProviderR(FingerprintInfo fingerprintInfo) {
        this.source = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Checks PatchProxy first. When the call is not dispatched, it wraps the argument in a new
        // ProviderR.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "592ac1d333be98169158dbbe8b3c5592", 5188146770730811392L) ? (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "592ac1d333be98169158dbbe8b3c5592") : new ProviderR(fingerprintInfo);
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads from the captured object each time, so the result reflects that object's state at
        // call time.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f24101b6c882c495567fa2ecef29ba3", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f24101b6c882c495567fa2ecef29ba3") : this.source.supplyR();
    }
}
