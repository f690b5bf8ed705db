/*
 * Stateless supplier shared as a single instance; get() returns the static FingerprintInfo.getP()
 * value unless the Robust patch hook redirects the call.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PSingletonSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager static initialization gives one instance per class loader, and getInstance() returns
     * it without locking.
     */
    private static final PSingletonSupplier INSTANCE = new PSingletonSupplier();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19595623581f461553f1b12ce11be1ad", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19595623581f461553f1b12ce11be1ad");
        }
        // Calls a static method, so this supplier needs no fields and no constructor arguments.
        return FingerprintInfo.getP();
    }
}
