package com.meituan.qcs.flutter.knbwebview;

import android.hardware.display.DisplayManager;

import com.meituan.qcs.logger.Logger;

/**
 * Watches the displays while the KNB page is being created (the web view is built while Flutter
 * lays out its virtual display), so that display changes during that time show in the log.
 */
class DisplayObserver implements DisplayManager.DisplayListener {
    private static final String TAG = "FlutterWebView";

    void register(DisplayManager displayManager) {
        if (displayManager != null) {
            displayManager.registerDisplayListener(this, null);
        }
    }

    void unregister(DisplayManager displayManager) {
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(this);
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
        Logger.trace(TAG, "display added:" + displayId);
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        Logger.trace(TAG, "display removed:" + displayId);
    }

    @Override
    public void onDisplayChanged(int displayId) {
        Logger.trace(TAG, "display changed:" + displayId);
    }
}
