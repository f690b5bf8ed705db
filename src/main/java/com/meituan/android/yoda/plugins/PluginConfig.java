package com.meituan.android.yoda.plugins;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Where the verification pages' web help lives: the base URL of the verification server (setBaseUrl
 * points it at another), the host's verify hook and the host's storage.
 */
public final class PluginConfig {
    public static ChangeQuickRedirect quickRedirect;

    private static final PluginConfig INSTANCE = new PluginConfig();

    private volatile String baseUrl = "http://localhost:8080/";

    public final AtomicReference<VerifyHook> verifyHookRef = new AtomicReference<>();

    private final StorageConfig storageConfig = new StorageConfig();

    public static PluginConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** Points the verification at another server. */
    public static void setBaseUrl(String url) {
        INSTANCE.baseUrl = url.endsWith("/") ? url : url + "/";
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
