package com.dianping.video.monitor;

/**
 * StatisticsReporter sends getCode() under the key "ec".
 */
public interface MonitorError {
    /**
     * @return 错误码
     */
    int getCode();

    /**
     * @return 错误信息
     */
    String getMessage();
}
