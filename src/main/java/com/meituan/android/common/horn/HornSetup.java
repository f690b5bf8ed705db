package com.meituan.android.common.horn;

import android.content.Context;

/**
 * Horn's start as the legacy shell's application calls it: the default configuration, and in
 * debug mode the configs come from Horn's debug (mock) environment.
 */
public final class HornSetup {

    private HornSetup() {
    }

    public static void init(Context context, boolean debug) {
        Horn.init(context, new DefaultHornConfig());
        Horn.mock(context, debug);
    }
}
