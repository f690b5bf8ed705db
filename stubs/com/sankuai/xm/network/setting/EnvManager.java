package com.sankuai.xm.network.setting;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's environment settings: the current environment and the IM server's
 * address in each. setAddress is the setting that points an environment at another server (a
 * server on this machine, say).
 */
public class EnvManager {
    private static final EnvManager INSTANCE = new EnvManager();

    private final Map<EnvType, EnvConfig> configs = new EnumMap<>(EnvType.class);
    private volatile EnvType envType = EnvType.ENV_RELEASE;

    private EnvManager() {
        reset();
    }

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    /** Back to the default addresses. */
    public synchronized void reset() {
        configs.put(EnvType.ENV_TEST, new EnvConfig("test", "im-test.example", 443));
        configs.put(EnvType.ENV_STAGING, new EnvConfig("staging", "im-staging.example", 443));
        configs.put(EnvType.ENV_RELEASE, new EnvConfig("release", "im.example", 443));
    }

    public synchronized void setAddress(EnvType type, String host, int port) {
        configs.put(type, new EnvConfig(configs.get(type).getName(), host, port));
    }

    public void setEnvType(EnvType type) {
        if (type != null) {
            envType = type;
        }
    }

    public EnvType getEnvType() {
        return envType;
    }

    public synchronized EnvConfig getEnvConfig() {
        return configs.get(envType);
    }

    public static class EnvConfig {
        private final String name;
        private final String host;
        private final int port;

        EnvConfig(String name, String host, int port) {
            this.name = name;
            this.host = host;
            this.port = port;
        }

        public String getName() {
            return name;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        /** The server's HTTP address (scheme, host, port), without a trailing slash. */
        public String getHost(boolean https) {
            return getBaseUrl(https);
        }

        /** The server's HTTP address, without a trailing slash. */
        public String getBaseUrl(boolean https) {
            return (https ? "https://" : "http://") + host + ":" + port;
        }
    }
}
