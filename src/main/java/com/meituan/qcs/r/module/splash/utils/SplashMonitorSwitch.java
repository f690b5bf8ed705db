package com.meituan.qcs.r.module.splash.utils;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;

/**
 * Whether the driver has accepted the legal agreement on the splash. Until then the application
 * runs only its basic start-up and the splash shows the agreement; afterwards the full start-up
 * runs and the splash goes straight on. The flag is the one PreAgreementPresenterImpl.mockAgree
 * stores.
 */
public final class SplashMonitorSwitch {

    static final String KEY_AGREED = "qcs_pre_agreement_mock_legal";

    private SplashMonitorSwitch() {
    }

    public static boolean isAgreed() {
        return PreferenceStore.getDefault().getBoolean(KEY_AGREED, false);
    }

    public static boolean isEnabled() {
        return isAgreed();
    }
}
