package com.meituan.android.privacy.impl;

import android.app.Application;

import com.meituan.android.privacy.impl.permission.PrivacyPermissionInitializer;
import com.meituan.android.privacy.interfaces.PrivacyInitConfig;

/**
 * Entry point of the privacy library: the app hands in its config once, and the permission
 * initializer sets up the guard (application context, config, registered provider, history).
 */
public class PrivacyManager {

    private static volatile PrivacyInitConfig initConfig;

    public static void init(Application application, PrivacyInitConfig config) {
        initConfig = config;
        PrivacyPermissionInitializer.init(application, config);
    }
}
