package com.meituan.android.yoda.plugins;

/**
 * Where the verification pages' web help lives: the base URL of the verification server (here a
 * local one, as no server can be had).
 */
public final class PluginConfig {
    private static final PluginConfig INSTANCE = new PluginConfig();

    private final String baseUrl = "http://localhost:8080/";

    public static PluginConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
