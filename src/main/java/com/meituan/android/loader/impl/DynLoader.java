package com.meituan.android.loader.impl;

import android.content.Context;

/**
 * Set-up of the dynamic loader that downloads native libraries and assets on demand: init keeps
 * the application context and the host's environment, which the loader reads when it fetches.
 */
public final class DynLoader {

    private static volatile Context appContext;
    private static volatile DynLoaderEnv env;

    private DynLoader() {
    }

    public static void init(Context context, DynLoaderEnv dynLoaderEnv) {
        appContext = context == null ? null : context.getApplicationContext();
        env = dynLoaderEnv;
    }

    static DynLoaderEnv getEnv() {
        return env;
    }
}
