package com.meituan.passport.plugins;

/**
 * The passport's network environment, as the app hands it in ({@link NetworkConfig} is the full
 * one): ONLINE (1) unless the app says otherwise.
 */
public abstract class RestAdapterHook {

    public int getNetEnv() {
        return NetworkConfig.ONLINE;
    }
}
