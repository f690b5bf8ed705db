package com.meituan.mmp.main;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

/**
 * Stand-in for the MMP mini-program SDK's network set-up: the host's call factory that the
 * mini-programs' requests go through, and whether the host's network is used at all.
 */
public final class NetworkConfig {
    private static volatile RawCall.Factory callFactory;
    private static volatile boolean enabled;

    private NetworkConfig() {
    }

    public static void setCallFactory(RawCall.Factory factory) {
        callFactory = factory;
    }

    public static RawCall.Factory getClient() {
        return callFactory;
    }

    /** The host adds no interceptors of its own to the mini-programs' requests. */
    public static List<Interceptor> getExtraInterceptors() {
        return null;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
