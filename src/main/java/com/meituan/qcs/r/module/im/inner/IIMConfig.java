package com.meituan.qcs.r.module.im.inner;

/**
 * IM配置接口
 */
public interface IIMConfig {

    /**
     * DEBUG模式是否打开
     */
    boolean isDebugEnabled();

    /**
     * Log接口是否打开
     */
    boolean isLogEnabled();

    /**
     * IM心跳间隔
     */
    int getHeartbeatInterval();

    /**
     * 重连次数
     */
    int getReconnectLimit();

    /**
     * 是否开启ssl
     */
    boolean isSslEnabled();
}
