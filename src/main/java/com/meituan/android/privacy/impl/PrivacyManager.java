package com.meituan.android.privacy.impl;

import android.app.Application;

import com.meituan.android.privacy.impl.permission.PrivacyPermissionInitializer;
import com.meituan.android.privacy.interfaces.PrivacyInitConfig;

/**
 * Entry point of the privacy library: the app hands in its config once, and the permission guard
 * is set up with it.
 */
public class PrivacyManager {

    private static PrivacyInitConfig initConfig;

    public static void init(Application application, PrivacyInitConfig config) {
        initConfig = config;
        PrivacyPermissionInitializer.init(application, config);
    }
}
