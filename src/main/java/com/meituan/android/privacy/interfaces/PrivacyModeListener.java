package com.meituan.android.privacy.interfaces;

/**
 * Told when the app's privacy mode is switched; returns whether it handled the change.
 */
public interface PrivacyModeListener {
    boolean onPrivacyModeChanged(boolean privacyMode);
}
