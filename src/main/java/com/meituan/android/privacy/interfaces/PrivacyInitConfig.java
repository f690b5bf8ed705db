package com.meituan.android.privacy.interfaces;

/**
 * What the app tells the privacy library about itself: the device id it reports, the icon shown
 * in the permission prompts and the app's key.
 */
public interface PrivacyInitConfig {

    String getUuid();

    int getIconResId();

    String getAppKey();
}
