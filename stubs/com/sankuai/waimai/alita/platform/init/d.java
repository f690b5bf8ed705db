package com.sankuai.waimai.alita.platform.init;

import com.sankuai.waimai.alita.platform.debug.e;

/**
 * Stand-in for the Alita platform's start-up settings builder under its short name: the debug
 * switches and the global config, turned into the {@link AlitaConfig} that start-up takes.
 */
public final class d {

    private final AlitaConfig config = AlitaConfig.create();

    public static d a() {
        return new d();
    }

    public d a(e debugSwitches) {
        config.setDebugConfig(debugSwitches);
        return this;
    }

    public d a(com.sankuai.waimai.alita.platform.init.a globalConfig) {
        config.setGlobalConfig(globalConfig);
        return this;
    }

    public AlitaConfig b() {
        return config;
    }
}
