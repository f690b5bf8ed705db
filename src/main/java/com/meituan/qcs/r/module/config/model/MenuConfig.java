/*
 * Holds the menu entry switches nested in DriverConfig.menu, each mapped to its JSON key.
 */
package com.meituan.qcs.r.module.config.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class MenuConfig {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("appealService")
    public boolean appealService;
    @SerializedName("customServiceEntry")
    public boolean customServiceEntry;
    @SerializedName("driverRecruitment")
    public boolean driverRecruitment;
    @SerializedName("driverWallet")
    public boolean driverWallet;
    @SerializedName("messageCenterRed")
    public boolean messageCenterRed;
    @SerializedName("recommendedPrizes")
    public boolean recommendedPrizes;
    @SerializedName("recommendedPrizesStar")
    public boolean recommendedPrizesStar;
    @SerializedName("rewardActivity")
    public boolean rewardActivity;
    @SerializedName("rewardActivityStar")
    public boolean rewardActivityStar;
    @SerializedName("shortCutCharge")
    public boolean shortCutCharge;
    @SerializedName("shortCutChargeUrl")
    public String shortCutChargeUrl;

    /**
     * driverWallet starts true; every other switch is false and shortCutChargeUrl is null until
     * the JSON sets them. Because DriverConfig's constructor builds one of these, the defaults
     * apply even when the JSON has no menu key.
     */
    public MenuConfig() {
        this.driverWallet = true;
        this.customServiceEntry = false;
        this.appealService = false;
    }
}
