package com.meituan.mmp.main;

import com.sankuai.meituan.retrofit2.raw.RawCall;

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

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
