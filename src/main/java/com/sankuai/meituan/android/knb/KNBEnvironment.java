package com.sankuai.meituan.android.knb;

/**
 * The web container's environment: whether it runs in debug mode, as the host set it on
 * {@link KNBWebManager}.
 */
public final class KNBEnvironment {

    private KNBEnvironment() {
    }

    public static boolean isDebug() {
        return KNBWebManager.isDebug();
    }
}
