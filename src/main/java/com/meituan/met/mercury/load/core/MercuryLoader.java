package com.meituan.met.mercury.load.core;

import android.content.Context;

/**
 * Set-up of the Mercury resource loader: init keeps the application context and the host's
 * environment for the loads that follow.
 */
public final class MercuryLoader {

    private static volatile Context appContext;
    private static volatile MercuryEnv env;

    private MercuryLoader() {
    }

    public static void init(Context context, MercuryEnv mercuryEnv) {
        appContext = context == null ? null : context.getApplicationContext();
        env = mercuryEnv;
    }

    static Context getContext() {
        return appContext;
    }

    static MercuryEnv getEnv() {
        return env;
    }
}
