/*
 * Single-method sink that receives a tag and a debug message.
 */
package com.meituan.qcs.android.location.client.publish;

public interface Logger {
    /**
     * 调试信息
     */
    void debug(String tag, String message);
}
