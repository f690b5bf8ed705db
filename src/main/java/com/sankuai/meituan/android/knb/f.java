package com.sankuai.meituan.android.knb;

import android.content.Context;

/**
 * The web container's environment under its short name: e() is the application context that the
 * host handed to {@link KNBWebManager#init}.
 */
public final class f {
    private f() {
    }

    public static Context e() {
        return KNBWebManager.getContext();
    }
}
