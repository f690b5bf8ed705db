package com.meituan.qcs.r.module.splash.utils;

import android.content.Context;

import com.meituan.qcs.rider.module.config.HornConfigManager;

/**
 * Run when the splash leaves: asks for the remote config again, so the screens that follow see
 * the newest one.
 */
public final class ConfigApplier {

    private ConfigApplier() {
    }

    public static void apply(Context context) {
        if (context == null) {
            return;
        }
        HornConfigManager.getInstance().fetchNetConfig();
    }
}
