package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueI()}
 */
public final class FingerprintValueI implements FingerprintSupplier {

    /**
     * Hot-patch hook checked by PatchProxy before each method body runs.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Source FingerprintInfo object
     */
    private final FingerprintInfo source;

    /**
     * Construct FingerprintValueI with specified FingerprintInfo
     *
     * @param source the source to read the value from
     */
    public FingerprintValueI(FingerprintInfo source) {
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
        if (PatchProxy.isSupport(args, null, redirect, true, "48b616577ca2292f37a5b7a6cd826c18", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(args, null, redirect, true, "48b616577ca2292f37a5b7a6cd826c18");
        }
        return new FingerprintValueI(source);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // A patch, when present, replaces the read below entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "ff48a6690f8b34724f87bd3c317ec3eb", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "ff48a6690f8b34724f87bd3c317ec3eb");
        }
        // Read afresh on every call; nothing is cached here.
        return source.valueI();
    }
}
