package com.meituan.taxi.android.app;

import com.meituan.qcs.r.module.config.model.AppConfig;

import rx.functions.Action1;

/**
 * Applies each app config's operator switches: the main-thread handler fix is turned on when a
 * config enables it.
 */
public final class ConfigUpdateAction implements Action1<AppConfig> {

    private ConfigUpdateAction() {
    }

    public static ConfigUpdateAction create() {
        return new ConfigUpdateAction();
    }

    @Override
    public void call(AppConfig config) {
        MApplication.enableFixHook(config.operator);
    }
}
