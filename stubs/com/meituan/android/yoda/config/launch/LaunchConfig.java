package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.f;

/**
 * Stand-in for the Yoda SDK's launch settings: the page settings ({@link f}) that a verification
 * launched again (under a new request code) runs with.
 */
public final class LaunchConfig {
    private static final LaunchConfig INSTANCE = new LaunchConfig();
    private f config = f.a();

    public static LaunchConfig getInstance() {
        return INSTANCE;
    }

    public f getConfig() {
        return config;
    }

    public void setConfig(f config) {
        this.config = config == null ? f.a() : config;
    }
}
