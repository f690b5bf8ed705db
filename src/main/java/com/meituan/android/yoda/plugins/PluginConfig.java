package com.meituan.android.yoda.plugins;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Where the verification pages' web help lives: the base URL of the verification server (here a
 * local one, as no server can be had), the host's verify hook and the host's storage.
 */
public final class PluginConfig {
    public static ChangeQuickRedirect quickRedirect;

    private static final PluginConfig INSTANCE = new PluginConfig();

    private final String baseUrl = "http://localhost:8080/";

    public final AtomicReference<VerifyHook> verifyHookRef = new AtomicReference<>();

    private final StorageConfig storageConfig = new StorageConfig();

    public static PluginConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public StorageConfig getStorageConfig() {
        return storageConfig;
    }

    /** Where the verification keeps its files: the storage that the host hands in. */
    public static final class StorageConfig {
        private volatile Object storage;

        public void setStorage(Object storage) {
            this.storage = storage;
        }
    }
}
