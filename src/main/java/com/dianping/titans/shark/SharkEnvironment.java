package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Whether the shark network is ready for pages: its service is the call factory that the host
 * gave {@link SharkManager} (none until the host sets a provider).
 */
public final class SharkEnvironment {

    private static final SharkEnvironment INSTANCE = new SharkEnvironment();

    private SharkEnvironment() {
    }

    public static SharkEnvironment getInstance() {
        return INSTANCE;
    }

    public RawCall.Factory getService() {
        SharkManager.RawCallFactoryProvider provider = SharkManager.getProvider();
        return provider == null ? null : provider.getCallFactory();
    }
}
