package com.meituan.qcs.r.module.config;

import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;

/**
 * The driver config under the name the home page and order screens use: it is
 * RemoteConfigFetcher's, so getInstance().getConfig() is the cached or fetched DriverConfig.
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static RemoteConfigFetcher getInstance() {
        return RemoteConfigFetcher.getInstance();
    }
}
