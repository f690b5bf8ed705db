package com.sankuai.waimai.alita.platform.init;

import com.sankuai.waimai.alita.platform.debug.DebugConfig;

/**
 * Stand-in for the Alita platform's start-up settings: the host's debug switches and global
 * config, set through a builder.
 */
public final class AlitaConfig {
    private DebugConfig debugConfig;
    private GlobalConfigProvider globalConfig;

    public static AlitaConfig create() {
        return new AlitaConfig();
    }

    public AlitaConfig setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
        return this;
    }

    public AlitaConfig setGlobalConfig(GlobalConfigProvider globalConfig) {
        this.globalConfig = globalConfig;
        return this;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public GlobalConfigProvider getGlobalConfig() {
        return globalConfig;
    }
}
