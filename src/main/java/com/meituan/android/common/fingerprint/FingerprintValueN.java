package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueN()}
 */
public final class FingerprintValueN implements FingerprintSupplier {

    /**
     * Hot-patch hook checked by PatchProxy before each method body runs.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Source FingerprintInfo object
     */
    private final FingerprintInfo source;

    /**
     * Construct FingerprintValueN with specified FingerprintInfo
     *
     * @param source the source to read the value from
     */
    public FingerprintValueN(FingerprintInfo source) {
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
        if (PatchProxy.isSupport(args, null, redirect, true, "ae29d308db597eadf75adc28bc88e3e2", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(args, null, redirect, true, "ae29d308db597eadf75adc28bc88e3e2");
        }
        return new FingerprintValueN(source);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // A patch, when present, replaces the read below entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "2e38943686ab9db6dca326c90f59a36a", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "2e38943686ab9db6dca326c90f59a36a");
        }
        // Read afresh on every call; nothing is cached here.
        return source.valueN();
    }
}
