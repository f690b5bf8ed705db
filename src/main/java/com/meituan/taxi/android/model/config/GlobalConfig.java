/*
 * Holds global settings that Gson fills from JSON by key. Because the class has a plain
 * no-argument constructor, a missing routePlanTimeOut key leaves the 300 default in place, and
 * menu carries the nested feature flags.
 */
package com.meituan.taxi.android.model.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class GlobalConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 路线规划超时时间
     */
    @SerializedName("routePlanTimeOut")
    public int routePlanTimeOut = 300;

    /**
     * 司机端客服电话
     */
    @SerializedName("consumerHotLine")
    public String consumerHotLine;

    /**
     * "menu": {
     * "recommendedPrizes": true,
     * "rewardActivity": true
     * }
     */
    @SerializedName(value = "menu")
    public MenuConfig menu;

}
