package com.sankuai.titans.protocol.context;

/**
 * {@link ContextInfo}需要提供的信息包括：
 * <ol>
 * <li>app相关的 id，版本，channel。
 * <li>提供获得本context的 {@link TitansContext}的接口
 * <li>本context的时间戳
 * </ol>
 */
public interface ContextInfo {

    /**
     * 用户标识
     * @return 返回用户标识
     */
    String getUuid();

    /**
     * App name and version describe the host app, together with its release channel below.
     */
    String getAppName();

    String getAppVersion();

    /**
     * app 发布 channel
     */
    String getChannel();

    /**
     * 本context的时间戳。
     *
     * @return 本context的时间戳
     */
    long getTimestamp();

    /**
     * 获得本context的 {@link TitansContext}的接口
     *
     * @return {@link TitansContext}的接口
     */
    TitansContext getTitansContext();
}
