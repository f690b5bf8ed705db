/*
 * Keeps the single KnbConfig that supplies URLs, city, host and version strings; setConfig must
 * run before any getConfig call, which throws otherwise.
 */
package com.meituan.qcs.r.module.knb;

import android.support.annotation.NonNull;

/**
 * KNB Config
 */
public class KnbConfigHolder {

    public interface KnbConfig {
        String getBaseUrl();

        String getPassportUrl();

        String getUploadUrl();

        String getImageUrl();

        String getCityId();

        String getCarrierUrl();

        String getFeedbackUrl();

        String getLogUrl();

        String getWebUrl();

        String getAppHost();

        String getEnvironmentName();

        String getVersionName();

        String getApiHost();
    }

    private KnbConfig knbConfig;

    /**
     * Lazy holder idiom: the JVM creates INSTANCE once, the first time getInstance touches this
     * nested class.
     */
    private static class InstanceHolder {
        private static final KnbConfigHolder INSTANCE = new KnbConfigHolder();

        public static KnbConfigHolder getInstance() {
            return INSTANCE;
        }
    }

    private KnbConfigHolder() {}

    public static KnbConfigHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setConfig(@NonNull KnbConfig knbConfig) {
        this.knbConfig = knbConfig;
    }

    @NonNull
    public KnbConfig getConfig() {
        // Read into a local so the null check and the return use the same reference; until
        // setConfig has run this throws IllegalStateException.
        KnbConfig config = knbConfig;
        if (config == null) {
            throw new IllegalStateException("init knb first");
        }
        return config;
    }
}
