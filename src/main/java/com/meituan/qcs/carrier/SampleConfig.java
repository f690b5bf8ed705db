/*
 * Carries the sampling rate rules that Gson reads from JSON, with the list bound to the key
 * sampleRates.
 */
package com.meituan.qcs.carrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * Carrier采样相关配置
 */
public class SampleConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 采样率规则
     */
    @Expose
    @SerializedName("sampleRates")
    public List<RateRule> sampleRates;
}
