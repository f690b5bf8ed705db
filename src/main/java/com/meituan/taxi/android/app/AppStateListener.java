package com.meituan.taxi.android.app;

/**
 * Told when the app leaves the screen (show the ongoing notification) and when it comes back
 * (hide it).
 */
public interface AppStateListener {
    void showNotification();

    void hideNotification();
}
