package com.dianping.nvnetwork;

/**
 * The setting for URL connections over the NV network stack: whether they are enabled (on by
 * default, beside NVGlobal's switch) and the executor that runs their requests, the default NV
 * network service over the app's context.
 */
public final class NvUrlConnectionConfig {

    private static final NvUrlConnectionConfig INSTANCE = new NvUrlConnectionConfig();
    private static volatile RequestExecutor executor;

    public volatile boolean enabled = true;

    private NvUrlConnectionConfig() {
    }

    public static NvUrlConnectionConfig getInstance() {
        return INSTANCE;
    }

    public static RequestExecutor getExecutor() {
        if (executor == null) {
            synchronized (NvUrlConnectionConfig.class) {
                if (executor == null) {
                    executor = new NVDefaultNetworkService.Builder(NVGlobal.b()).build();
                }
            }
        }
        return executor;
    }
}
