package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.FingerprintSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link FingerprintSupplier} backed by {@link FingerprintInfo#valueH()}
 */
public final class FingerprintValueH implements FingerprintSupplier {

    /**
     * Hot-patch hook checked by PatchProxy before each method body runs.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Source FingerprintInfo object
     */
    private final FingerprintInfo source;

    /**
     * Construct FingerprintValueH with specified FingerprintInfo
     *
     * @param source the source to read the value from
     */
    public FingerprintValueH(FingerprintInfo source) {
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
        if (PatchProxy.isSupport(args, null, redirect, true, "333b81c88032e5adc8c1bfb9811d671e", 5188146770730811392L)) {
            return (FingerprintSupplier) PatchProxy.accessDispatch(args, null, redirect, true, "333b81c88032e5adc8c1bfb9811d671e");
        }
        return new FingerprintValueH(source);
    }

    @Override
    public Object get() {
        Object[] args = new Object[0];
        // A patch, when present, replaces the read below entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "fe673eec5b5722ef0e6e2fd438424b78", 5188146770730811392L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "fe673eec5b5722ef0e6e2fd438424b78");
        }
        // Read afresh on every call; nothing is cached here.
        return source.valueH();
    }
}
