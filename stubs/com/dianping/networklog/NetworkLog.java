package com.dianping.networklog;

/** Stand-in for the Logan SDK's settings entry: keeps the host's config provider. */
public final class NetworkLog {
    private static volatile NetworkLogConfig configProvider;

    private NetworkLog() {
    }

    public static void setConfigProvider(NetworkLogConfig provider) {
        configProvider = provider;
    }

    public static NetworkLogConfig getConfigProvider() {
        return configProvider;
    }
}
