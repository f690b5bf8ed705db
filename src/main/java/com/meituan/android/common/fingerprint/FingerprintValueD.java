/*
 * Wraps the static FingerprintInfo.valueD() call as a FingerprintSupplier, so the value is read
 * only when get() runs. getInstance hands out one shared instance, built when the class loads.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueD()}
 */
public final class FingerprintValueD implements FingerprintSupplier {

    /**
     * Patch redirect checked by get(); when PatchProxy reports support for this method, the
     * redirect's result replaces the normal body.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Instance of FingerprintValueD
     */
    private static final FingerprintValueD instance = new FingerprintValueD();

    /**
     * Construct FingerprintValueD
     */
    public FingerprintValueD() {
    }

    /**
     * Get FingerprintValueD instance
     *
     * @return FingerprintValueD instance
     */
    public static FingerprintSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, redirect, false, "bdb6516a2ac9a6611b09c5714011dd31", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "bdb6516a2ac9a6611b09c5714011dd31");
        }
        // Nothing is cached here, so each get() goes back to FingerprintInfo.
        return FingerprintInfo.valueD();
    }
}
