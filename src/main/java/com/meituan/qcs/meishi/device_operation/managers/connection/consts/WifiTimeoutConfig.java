/*
 * Holds the Wi-Fi connect timeout in milliseconds and the zero success code, which the heartbeat
 * manager also reports as result codes.
 */
package com.meituan.qcs.meishi.device_operation.managers.connection.consts;

/**
 * package: com.meituan.qcs.meishi.device_operation.managers.connection.consts
 */
public class WifiTimeoutConfig {

    public static final int CONNECT_TIMEOUT_MS = 10_000;

    /**
     * 连接成功错误代码
     */
    public static final int NO_ERROR_CODE = 0;

}
