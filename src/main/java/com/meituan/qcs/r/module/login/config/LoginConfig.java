package com.meituan.qcs.r.module.login.config;

import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;

/**
 * LoginModule需要的一些配置项，包括运行环境等
 */
public interface LoginConfig extends IPassPortConfig {
    /**
     * 是否是调试模式
     *
     * @return 是否是调试模式
     */
    boolean isDebugMode();
}
