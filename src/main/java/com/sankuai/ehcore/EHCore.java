package com.sankuai.ehcore;

import android.content.Context;

/**
 * Set-up of the EH web-page engine: init keeps the application context and the host's package and
 * version, which the engine sends with its page loads.
 */
public final class EHCore {

    /** What the engine asks the host app. */
    public interface Config {

        String getPackageName();

        String getVersionName();
    }

    private static volatile Context appContext;
    private static volatile Config config;

    private EHCore() {
    }

    public static void init(Context context, Config hostConfig) {
        appContext = context == null ? null : context.getApplicationContext();
        config = hostConfig;
    }
}
