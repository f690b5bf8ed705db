/*
 * Stateless supplier shared as one instance; get() returns the static FingerprintInfo.getH()
 * result unless the Robust patch hook dispatches the call elsewhere.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HSingletonSupplier implements FingerprintSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load, so getInstance() always hands back this same object without
     * any locking.
     */
    private static final HSingletonSupplier INSTANCE = new HSingletonSupplier();

    public static FingerprintSupplier getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.common.fingerprint.utils.FingerprintSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f785694d64a97b6b96c45cd994c2eca", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f785694d64a97b6b96c45cd994c2eca");
        }
        // A static call, so no FingerprintInfo instance is needed, and the class therefore holds
        // no fields.
        return FingerprintInfo.getH();
    }
}
