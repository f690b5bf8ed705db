/*
 * Gson-bound channel settings. Each field maps to the JSON key of the same name, and the field
 * initializers supply defaults for keys missing from a Horn payload.
 */
package com.meituan.qcs.xchannel.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 长链接通道相关配置
 */
public class ConfigModel implements ConfigSource {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Flags count as on only when they equal this value.
     */
    public static final int ENABLED = 1;

    public static final int DEFAULT_INTERVAL_SECONDS = 30;

    // 是否在请求时主动探测恢复链接
    @SerializedName("reconnectOnRequest")
    public int reconnectOnRequest = 0;

    // 请求时主动检测链接可恢复的频率（秒）
    @SerializedName("reconnectOnRequestIntervalSeconds")
    public int reconnectOnRequestIntervalSeconds = 1;

    // 是否经过错误事件后自动重连
    @SerializedName("reconnectOnError")
    public int reconnectOnError = 0;

    // 经过错误事件自动重连频率（秒）
    @SerializedName("reconnectOnErrorIntervalSeconds")
    public int reconnectOnErrorIntervalSeconds = DEFAULT_INTERVAL_SECONDS;

    /**
     * Timeouts in seconds. They have no initializer, so a key missing from the JSON leaves 0,
     * which the ConfigManager getters replace with a fallback.
     */
    @SerializedName("connectTimeOut")
    public int connectTimeOut;

    @SerializedName("readTimeOut")
    public int readTimeOut;

    @SerializedName("writeTimeOut")
    public int writeTimeOut;
}
