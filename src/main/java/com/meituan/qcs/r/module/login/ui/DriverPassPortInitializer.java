/*
 * Passport initializer for the driver app that extends the base UI setup and supplies a
 * driver-specific network hook. For LoginConfig builders it prepares a passport UI config builder
 * with the done button off, and in debug mode also share, search and back off.
 */
package com.meituan.qcs.r.module.login.ui;

import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.plugins.NetworkConfig;
import com.meituan.qcs.r.module.login.config.LoginConfig;
import com.meituan.qcs.r.module.login.passport.PassPortInitializer;
import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;
import com.meituan.qcs.r.module.login.passport.hook.DriverRestAdapterHookImpl;

public class DriverPassPortInitializer extends PassPortInitializer {
    /**
     * 初始化passport界面ui配置
     *
     * @param builder 配置项
     */
    @Override
    public void unionPassPortUi(IPassPortConfig builder) {
        super.unionPassPortUi(builder);
        // Builders of other IPassPortConfig types get only the base class's UI setup.
        if (builder instanceof LoginConfig) {
            LoginConfig config = (LoginConfig) builder;
            final PassportUIConfig.UIConfigBuilder configBuilder = PassportUIConfig.builder();
            configBuilder.withShowDone(false);
            if (config.isDebugMode()) {
                configBuilder
                        .withShowShare(false)
                        .withShowSearch(false)
                        .withShowBack(false);
            }
        }
    }

    @Override
    public NetworkConfig getRestAdapterHookImpl(IPassPortConfig builder) {
        // A new hook object wrapping the given builder is created on every call.
        return new DriverRestAdapterHookImpl(builder);
    }
}
