package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueJ()}
 */
public final class FingerprintValueJ implements FingerprintSupplier {

    /**
     * Hot-patch hook checked by PatchProxy before each method body runs.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Source FingerprintInfo object
     */
    private final FingerprintInfo source;

    /**
     * Construct FingerprintValueJ with specified FingerprintInfo
     *
     * @param source the source to read the value from
     */
    public FingerprintValueJ(FingerprintInfo source) {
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
        if (PatchProxy.isSupport(args, null, redirect, true, "07ee8a66f0aa0f33f6f67e388a3f841d", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(args, null, redirect, true, "07ee8a66f0aa0f33f6f67e388a3f841d");
        }
        return new FingerprintValueJ(source);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // A patch, when present, replaces the read below entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "323332914d8bedc5c37a31a11f609ad3", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "323332914d8bedc5c37a31a11f609ad3");
        }
        // Read afresh on every call; nothing is cached here.
        return source.valueJ();
    }
}
