package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueF()}
 */
public final class FingerprintValueF implements FingerprintSupplier {

    /**
     * Hot-patch hook checked by PatchProxy before each method body runs.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Source FingerprintInfo object
     */
    private final FingerprintInfo source;

    /**
     * Construct FingerprintValueF with specified FingerprintInfo
     *
     * @param source the source to read the value from
     */
    public FingerprintValueF(FingerprintInfo source) {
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
        if (PatchProxy.isSupport(args, null, redirect, true, "8863d57ce84631e9d2e30c830494b369", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(args, null, redirect, true, "8863d57ce84631e9d2e30c830494b369");
        }
        return new FingerprintValueF(source);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // A patch, when present, replaces the read below entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "a6f94b07f6ecdcaf7e67ef684992c1ad", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "a6f94b07f6ecdcaf7e67ef684992c1ad");
        }
        // Read afresh on every call; nothing is cached here.
        return source.valueF();
    }
}
