package com.meituan.android.common.metricx.utils;

/**
 * Stand-in for the Metricx debug logger under its shrunk name: the same log as {@link Logger}
 * (b: debug, c: info, g: error).
 */
public final class f {
    private static final f INSTANCE = new f();

    private f() {
    }

    public static f e() {
        return INSTANCE;
    }

    public void b(Object... parts) {
        Logger.getInstance().debug(parts);
    }

    public void c(Object... parts) {
        Logger.getInstance().log(parts);
    }

    public void g(Object... parts) {
        Logger.getInstance().logError(parts);
    }
}
