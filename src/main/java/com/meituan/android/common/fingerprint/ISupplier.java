/*
 * Defers a call to getI() on a FingerprintInfo instance until get() is invoked, so the value is
 * produced on demand behind the FingerprintSupplier interface. Both the static create() factory
 * and get() first ask the Robust PatchProxy hook, and a matching patch returns the dispatched
 * result and skips the body.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ISupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and never replaced; a null here would only show up when get()
     * dereferences it.
     */
    private final FingerprintInfo delegate;

    public ISupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The null receiver together with the true flag marks the static factory call, whereas
        // get() passes this and false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4e3ed0713e9af2628d0fd39fbdce47e6", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4e3ed0713e9af2628d0fd39fbdce47e6");
        }
        return new ISupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed7eb81c931d9889c00f3f233db9fe13", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed7eb81c931d9889c00f3f233db9fe13");
        }
        // Each get() calls getI() afresh; this class adds no caching of its own.
        return this.delegate.getI();
    }
}
