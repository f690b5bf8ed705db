/*
 * Holds the boolean menu switches read from the "menu" object of the global config. Gson binds
 * each switch to its JSON key, and any key absent from the JSON leaves its field false.
 */
package com.meituan.taxi.android.model.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The flags have no behaviour of their own; callers read the public fields directly.
 */
public class MenuConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 推荐有奖
     */
    @SerializedName("recommendedPrizes")
    public boolean recommendedPrizes;

    /**
     * 推荐有奖红点
     */
    @SerializedName("recommendedPrizesStar")
    public boolean recommendedPrizesStar;

    /**
     * 奖励活动悬挂
     */
    @SerializedName("rewardActivity")
    public boolean rewardActivity;

    /**
     * 奖励活动红点
     */
    @SerializedName("rewardActivityStar")
    public boolean rewardActivityStar;

    /**
     * 消息中心红点
     */
    @SerializedName("messageCenterRed")
    public boolean messageCenterRed;

    /**
     * 快捷充电悬挂
     */
    @SerializedName("shortCutCharge")
    public boolean shortCutCharge;
}
