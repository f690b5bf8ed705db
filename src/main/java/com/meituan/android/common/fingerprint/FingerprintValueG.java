/*
 * Adapts the static FingerprintInfo.valueG() call to the FingerprintSupplier interface, deferring
 * the read until get(). getInstance always returns the one instance created when the class loads.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueG()}
 */
public final class FingerprintValueG implements FingerprintSupplier {

    /**
     * Redirect consulted by PatchProxy before get() runs its own body.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Instance of FingerprintValueG
     */
    private static final FingerprintValueG instance = new FingerprintValueG();

    /**
     * Construct FingerprintValueG
     */
    public FingerprintValueG() {
    }

    /**
     * Get FingerprintValueG instance
     *
     * @return FingerprintValueG instance
     */
    public static FingerprintSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // get() has no parameters, so an empty argument array is passed; if a redirect claims the
        // method, its value is returned and valueG() is not called.
        if (PatchProxy.isSupport(args, this, redirect, false, "bedad0ecd18eeb6cdbf188c5c38caaaf", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "bedad0ecd18eeb6cdbf188c5c38caaaf");
        }
        return FingerprintInfo.valueG();
    }
}
