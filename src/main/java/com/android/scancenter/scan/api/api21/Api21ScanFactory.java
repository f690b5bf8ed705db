/*
 * Builds the ScanResultDispatcher that Api21ScanApi registers for a setting, or returns null so
 * that no dispatcher is registered.
 */
package com.android.scancenter.scan.api.api21;

import android.os.Handler;

import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.callback.ScanResultDispatcher;
import com.android.scancenter.scan.setting.ScanSetting;

/**
 * Makes the dispatcher of a setting's results; none without a listener.
 */
public final class Api21ScanFactory {
    private Api21ScanFactory() {
    }

    public static ScanResultDispatcher create(ScanSetting setting, ScanListener listener, Handler timeoutHandler, Handler resultHandler) {
        // Without a setting or a listener there is nothing to deliver to.
        if (setting == null || listener == null) {
            return null;
        }
        return new ScanResultDispatcher(setting, listener);
    }
}
