package com.meituan.qcs.meishi.device_operation;

/**
 * Supplied by the host app through init and returned as-is by getConfig.
 */
public interface DeviceOperationConfig {

    /**
     * 获取渠道名称
     *
     * @return 当前主包的渠道名称
     */
    String getChannel();

    /**
     * 获取app id.
     *
     * @return app id
     */
    String getAppId();

    /**
     * 获取版本名称
     *
     * @return 当前主包版本名称
     */
    String getVersionName();
}
