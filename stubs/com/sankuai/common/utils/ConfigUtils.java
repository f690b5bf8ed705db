package com.sankuai.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's common utils: the shared map of the server's key-value settings. No
 * settings server is reachable here, so the map stays as the process fills it (empty at start).
 */
public final class ConfigUtils {
    private static final Map<String, String> CONFIG = new ConcurrentHashMap<>();

    private ConfigUtils() {
    }

    public static Map<String, String> getConfigMap() {
        return CONFIG;
    }
}
