/*
 * Holds the retry settings for starting a recording, as parsed by XVoiceConfigManager. The no-arg
 * constructor sets the defaults, and those defaults also fill any field missing from parsed JSON.
 */
package com.meituan.qcs.r.module.xvoice.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: XVoiceHornConfig
 * @Desc: 录音配置类, 关系到开启录音请求的重试策略
 */
public class XVoiceHornConfig implements Serializable{
    @SerializedName("startWithOrderIdOpen")
    public boolean startWithOrderIdOpen;//关联订单ID开启的录音, 默认开启
    @SerializedName("retryDelayBeforeStart")
    public int retryDelayBeforeStart;//第一阶段开始录音的重试间隔时间
    @SerializedName("retryCountBeforeStart")
    public int retryCountBeforeStart;//第一阶段开始录音的重试次数
    @SerializedName("retryDelayAfterStart")
    public int retryDelayAfterStart;//第二阶段开始录音的重试间隔时间
    @SerializedName("retryCountAfterStart")
    public int retryCountAfterStart;//第二阶段开始录音的重试次数
    @SerializedName("recordInDelayTime")
    public boolean recordInDelayTime;//是否在延迟时间内录音, 默认开启
    
    public XVoiceHornConfig() {
        startWithOrderIdOpen = true;
        retryDelayBeforeStart = 2;
        retryCountBeforeStart = 3;
        retryDelayAfterStart = 10;
        // This is the largest int, so the second-phase count has no practical upper bound.
        retryCountAfterStart = Integer.MAX_VALUE;
        recordInDelayTime = true;
    }

    /**
     * Returns a fresh instance on each call, so a caller can change it without affecting other
     * copies.
     */
    public static XVoiceHornConfig createDefault() {
        return new XVoiceHornConfig();
    }
}
