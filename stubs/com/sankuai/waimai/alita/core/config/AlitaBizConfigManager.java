package com.sankuai.waimai.alita.core.config;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alita runtime's service config manager (the remote config service is not
 * here): the configs given to {@link #putConfig} by service name, answered to a loader's
 * listeners at once.
 */
public class AlitaBizConfigManager {
    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();

    private final String service;

    private AlitaBizConfigManager(String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public static void putConfig(@NonNull String service, @NonNull String configJson) {
        CONFIGS.put(service, configJson);
    }

    public static ConfigLoader getLoader(String service) {
        return new ConfigLoader(new AlitaBizConfigManager(service));
    }

    public static class ConfigLoader {
        private final AlitaBizConfigManager manager;
        private int flags;

        ConfigLoader(AlitaBizConfigManager manager) {
            this.manager = manager;
        }

        public ConfigLoader setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * Answers with the service's config text, or with false and a reason when there is none.
         */
        public ConfigLoader addListener(@NonNull ConfigListener listener) {
            String config = manager.service == null ? null : CONFIGS.get(manager.service);
            if (config != null) {
                listener.onConfigLoaded(manager, true, config);
            } else {
                listener.onConfigLoaded(manager, false, "no config for " + manager.service);
            }
            return this;
        }

        public interface ConfigListener {
            void onConfigLoaded(@NonNull AlitaBizConfigManager configManager, boolean status, String message);
        }
    }
}
