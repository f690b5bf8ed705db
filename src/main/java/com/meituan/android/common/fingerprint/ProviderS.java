/*
 * Ties a single FingerprintInfo instance to FingerprintSupplier. Its get delegates to supplyS on
 * that object, so each wrapped object needs its own supplier instead of a shared one.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProviderS implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only by the constructor and never replaced. A null value fails with a
     * NullPointerException on the first undispatched get.
     */
    private final FingerprintInfo source;

    public ProviderS(FingerprintInfo fingerprintInfo) {
        this.source = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Factory path: returns the dispatched result if PatchProxy accepts the call, otherwise a
        // fresh ProviderS around the given object.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4a5b5ddb6a291b2f3c579be3d01fd9d", 5188146770730811392L) ? (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4a5b5ddb6a291b2f3c579be3d01fd9d") : new ProviderS(fingerprintInfo);
    }

    @Override
  public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Nothing is cached, so supplyS runs on the held object at every call.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a55051644994976b1a9a207cf4d8d86b", 5188146770730811392L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a55051644994976b1a9a207cf4d8d86b") : this.source.supplyS();
    }
}
