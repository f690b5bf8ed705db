/*
 * Presents FingerprintInfo.valueR() as a FingerprintSupplier so the value is produced only when
 * get() is called. One instance, built as the class loads, is shared through getInstance.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueR()}
 */
public final class FingerprintValueR implements FingerprintSupplier {

    /**
     * Static, so any redirect set here applies to every instance of this class.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Instance of FingerprintValueR
     */
    private static final FingerprintValueR instance = new FingerprintValueR();

    /**
     * Construct FingerprintValueR
     */
    public FingerprintValueR() {
    }

    /**
     * Get FingerprintValueR instance
     *
     * @return FingerprintValueR instance
     */
    public static FingerprintSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, redirect, false, "e90ec1ec20bdcca6b22272dec29d89de", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "e90ec1ec20bdcca6b22272dec29d89de");
        }
        // Reached only when no redirect handled the call; the value comes straight from
        // FingerprintInfo each time.
        return FingerprintInfo.valueR();
    }
}
