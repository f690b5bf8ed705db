package com.meituan.msi.util;

import com.meituan.msi.api.network.NetworkConfig;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The network that the MSI bridge's APIs use: the host's call factory and settings.
 */
public final class NetworkUtils {

    private static volatile RawCall.Factory callFactory;

    private static volatile NetworkConfig config;

    private NetworkUtils() {
    }

    public static void init(RawCall.Factory factory, NetworkConfig networkConfig) {
        callFactory = factory;
        config = networkConfig;
    }

    public static RawCall.Factory getCallFactory() {
        return callFactory;
    }

    public static NetworkConfig getConfig() {
        return config;
    }
}
