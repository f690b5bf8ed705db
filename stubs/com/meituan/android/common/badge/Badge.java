package com.meituan.android.common.badge;

import android.content.Context;

/**
 * Stand-in for the maker's Badge SDK (device and account identity reported with each business's
 * extras). No report server is here: init keeps the application context and the host's info
 * provider, which stays readable for whoever reports. A later init replaces the provider.
 */
public final class Badge {
    private static Context context;
    private static c_2 infoProvider;

    private Badge() {
    }

    /** options: start-up options of the SDK; the app passes none (null). */
    public static synchronized void init(Context ctx, c_2 provider, Object options) {
        context = ctx == null ? null : ctx.getApplicationContext();
        infoProvider = provider;
    }

    public static synchronized c_2 getInfoProvider() {
        return infoProvider;
    }
}
