package com.meituan.qcs.r.module.config;

import com.meituan.qcs.r.module.config.provider.IConfigProvider;

/**
 * Sets up the app config: the host's provider names the config, and ConfigProvider loads it.
 */
public final class ConfigModule {

    private ConfigModule() {
    }

    public static void init(IConfigProvider provider) {
        ConfigProvider.getInstance().start(provider);
    }
}
