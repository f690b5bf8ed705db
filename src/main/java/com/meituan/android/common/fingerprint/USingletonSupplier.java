/*
 * Stateless supplier shared as one instance; get() returns the static FingerprintInfo.getU() value
 * unless the Robust patch hook dispatches the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class USingletonSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created when the class loads, so getInstance() always returns this same object.
     */
    private static final USingletonSupplier INSTANCE = new USingletonSupplier();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40b5827dca51f66b33c8847bf7a77e6b", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40b5827dca51f66b33c8847bf7a77e6b");
        }
        // Static call, so no instance state is needed and none is held.
        return FingerprintInfo.getU();
    }
}
