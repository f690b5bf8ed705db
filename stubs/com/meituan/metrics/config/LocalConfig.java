package com.meituan.metrics.config;

/** Stand-in for the Metrics SDK's local switches: CPU sampling is on for every page. */
public final class LocalConfig {
    private static final LocalConfig INSTANCE = new LocalConfig();

    private LocalConfig() {
    }

    public static LocalConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCpuSampleEnabled(String pageName) {
        return pageName != null;
    }
}
