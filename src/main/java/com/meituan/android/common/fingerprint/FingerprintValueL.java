package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueL()}
 */
public final class FingerprintValueL implements FingerprintSupplier {

    /**
     * Hot-patch hook checked by PatchProxy before each method body runs.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Source FingerprintInfo object
     */
    private final FingerprintInfo source;

    /**
     * Construct FingerprintValueL with specified FingerprintInfo
     *
     * @param source the source to read the value from
     */
    public FingerprintValueL(FingerprintInfo source) {
        // Not null-checked; a null source fails only when get() runs unpatched.
        this.source = source;
    }

    /**
     * create FingerprintSupplier for specified source
     *
     * @param source fingerprint info source
     * @return FingerprintSupplier
     */
    public static FingerprintSupplier create(FingerprintInfo source) {
        Object[] args = {source};
        // Null receiver and true tell PatchProxy this is a static call.
        if (PatchProxy.isSupport(args, null, redirect, true, "9237ef170a7f30ad715221617581e5e9", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(args, null, redirect, true, "9237ef170a7f30ad715221617581e5e9");
        }
        return new FingerprintValueL(source);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // A patch, when present, replaces the read below entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "6ae6b882c2a1ea132762bf994fdc67df", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "6ae6b882c2a1ea132762bf994fdc67df");
        }
        // Read afresh on every call; nothing is cached here.
        return source.valueL();
    }
}
