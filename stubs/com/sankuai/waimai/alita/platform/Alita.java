package com.sankuai.waimai.alita.platform;

import android.content.Context;

import com.sankuai.waimai.alita.platform.init.AlitaConfig;
import com.sankuai.waimai.alita.platform.init.InitCallback;

/**
 * Stand-in for the Alita on-device intelligence platform's entry point. The JS engine and the
 * model bundles are not here: init keeps the application context and the host's settings (debug
 * switches, global config) for whoever asks, and tells the callback whether the settings it was
 * given are complete.
 */
public final class Alita {
    private static final Alita INSTANCE = new Alita();
    private Context context;
    private AlitaConfig config;

    public static Alita getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AlitaConfig config, InitCallback callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
        boolean ready = this.context != null && config != null && config.getGlobalConfig() != null;
        if (callback != null) {
            callback.onComplete(ready);
        }
    }

    public AlitaConfig getConfig() {
        return config;
    }
}
