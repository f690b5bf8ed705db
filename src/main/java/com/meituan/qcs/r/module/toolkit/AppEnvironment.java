package com.meituan.qcs.r.module.toolkit;

/**
 * The server environment that the app runs against, as the ordinal of
 * {@link com.meituan.qcs.r.module.dev.NetEnvironment} (0: release).
 */
public final class AppEnvironment {
    public static volatile int type;

    private AppEnvironment() {
    }
}
