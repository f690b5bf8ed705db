package com.meituan.qcs.fingerprint;

/**
 * The fingerprint SDK's entry point: holds the app's provider of device and app values.
 */
public final class FingerprintSdk {
    private static final FingerprintSdk INSTANCE = new FingerprintSdk();

    private volatile FingerprintConfig provider;

    private FingerprintSdk() {
    }

    public static FingerprintSdk getInstance() {
        return INSTANCE;
    }

    public void setProvider(FingerprintConfig provider) {
        this.provider = provider;
    }

    public FingerprintConfig getProvider() {
        return provider;
    }
}
