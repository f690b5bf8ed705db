/*
 * Makes FingerprintInfo.valueE() available as a FingerprintSupplier whose get() fetches the value
 * on demand. A single instance is created at class load and returned by getInstance.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueE()}
 */
public final class FingerprintValueE implements FingerprintSupplier {

    /**
     * Shared by all instances; get() offers each call to it first through PatchProxy.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Instance of FingerprintValueE
     */
    private static final FingerprintValueE instance = new FingerprintValueE();

    /**
     * Construct FingerprintValueE
     */
    public FingerprintValueE() {

    }

    /**
     * Get FingerprintValueE instance
     *
     * @return FingerprintValueE instance
     */
    public static FingerprintSupplier getInstance() {
        // The public constructor can still make other instances, but they hold no state, so each
        // behaves the same as this one.
        return instance;
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, redirect, false, "990c422f61c26a9294560d9989bad8b7", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "990c422f61c26a9294560d9989bad8b7");
        }
        return FingerprintInfo.valueE();
    }
}
