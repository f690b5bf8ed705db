package com.sankuai.xm.integration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM SDK's integration registry: the host registers its implementations of the
 * SDK's integration points (map, media previewer ...) by name.
 */
public class ServiceRegistry {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static void register(String name, Object service) {
        SERVICES.put(name, service);
    }

    public static Object getService(String name) {
        return name == null ? null : SERVICES.get(name);
    }
}
