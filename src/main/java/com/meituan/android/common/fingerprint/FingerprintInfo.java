package com.meituan.android.common.fingerprint;

import android.content.Context;

import com.meituan.qcs.fingerprint.FingerprintManager;
import com.sankuai.meituan.fingerprint.FingerprintConfig;

/**
 * The device fingerprint as the SDK singletons hand it out: the fingerprint that the app's own
 * collector ({@link FingerprintManager}, set up by the application) produces.
 */
public class FingerprintInfo {
    private final Context context;
    private final FingerprintConfig config;
    private final LoginState loginState;

    public FingerprintInfo(Context context, FingerprintConfig config, LoginState loginState) {
        this.context = context;
        this.config = config;
        this.loginState = loginState;
    }

    /** The encrypted fingerprint; null until the collector's first collection has finished. */
    public String fetch() {
        return FingerprintManager.getInstance().getFingerprint();
    }
}
