/*
 * Holds shared heartbeat limits as static integers: a timeout in seconds, a retry limit and a
 * maximum entry count.
 */
package com.meituan.qcs.meishi.device_operation.managers.connection.consts;

/**
 * package: com.meituan.qcs.meishi.device_operation.managers.connection.consts
 */
public class HeartBeatConfig {

    public static final int TIMEOUT_SECONDS = 30;
    public static final int RETRY_LIMIT = 1;
    public static final int MAX_ENTRIES = 100;


}
