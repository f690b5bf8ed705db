package com.meituan.android.privacy.impl;

import android.app.Application;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PrivacyInitConfig;

/**
 * Entry point of the privacy library: the app hands in its config once, and the permission guard
 * takes the application context that its permission checks run against.
 */
public class PrivacyManager {

    private static volatile PrivacyInitConfig initConfig;

    public static void init(Application application, PrivacyInitConfig config) {
        initConfig = config;
        PermissionGuard.Holder.instance.getContext(application);
    }
}
