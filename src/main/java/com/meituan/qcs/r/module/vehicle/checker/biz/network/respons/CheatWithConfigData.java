/*
 * Gson-mapped reply of the cheating check; ConfigModel.setConfig copies its timeout and blocking
 * values into static state.
 */
package com.meituan.qcs.r.module.vehicle.checker.biz.network.respons;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class CheatWithConfigData {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("aioCheating")
    public boolean aioCheating;

    @SerializedName("singleTimeoutSeconds")
    public int singleTimeoutSeconds;

    @SerializedName("cumulativeTimeoutTimes")
    public int cumulativeTimeoutTimes;

    /**
     * Keys absent from the JSON leave the Java defaults here: false for the flags and 0 for the
     * ints.
     */
    @SerializedName("aioBlock")
    public boolean aioBlock;
    @SerializedName("screenShotBlock")
    public boolean screenShotBlock;

}
