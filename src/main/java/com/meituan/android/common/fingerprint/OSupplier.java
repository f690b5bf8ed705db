/*
 * Wraps a FingerprintInfo so that its getO() result is computed only when get() runs, exposing it
 * as a FingerprintSupplier. The static create() factory and get() each try the Robust PatchProxy
 * hook first and return the patched result when it applies.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction; get() dereferences it without a null check.
     */
    private final FingerprintInfo delegate;

    public OSupplier(FingerprintInfo fingerprintInfo) {
        this.delegate = fingerprintInfo;
    }

    public static FingerprintSupplier create(FingerprintInfo fingerprintInfo) {
        Object[] objArr = {fingerprintInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The null receiver and true flag identify the static factory to the hook.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "19fb563d8b6a9d7982d01e98e295c008", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "19fb563d8b6a9d7982d01e98e295c008");
        }
        return new OSupplier(fingerprintInfo);
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "871c67e3aba7ffa66f8ddeab2e9f1087", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "871c67e3aba7ffa66f8ddeab2e9f1087");
        }
        // No caching: each get() reaches getO() again.
        return this.delegate.getO();
    }
}
