/*
 * Turns the static FingerprintInfo.valueV() lookup into a FingerprintSupplier, with the read
 * happening inside get(). getInstance returns the single instance created at class load.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueV()}
 */
public final class FingerprintValueV implements FingerprintSupplier {

    /**
     * Redirect read by get(); PatchProxy decides from it whether a patched body replaces the call.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Instance of FingerprintValueV
     */
    private static final FingerprintValueV instance = new FingerprintValueV();

    /**
     * Construct FingerprintValueV
     */
    public FingerprintValueV() {
    }

    /**
     * Get FingerprintValueV instance
     *
     * @return FingerprintValueV instance
     */
    public static FingerprintSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // The redirect path and the normal path receive the same empty argument array, since get()
        // takes no input.
        if (PatchProxy.isSupport(args, this, redirect, false, "4da5d81c520e1a401a33f60193ad0bd9", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "4da5d81c520e1a401a33f60193ad0bd9");
        }
        return FingerprintInfo.valueV();
    }
}
