package com.sankuai.waimai.alita.platform.debug;

/**
 * The host's debug switches for the Alita platform, handed in with its start-up settings.
 */
public interface DebugConfig {
    boolean enableRemoteConfig();

    boolean enableDebugPanel();

    boolean enableMockData();

    boolean enableVerboseLog();
}
