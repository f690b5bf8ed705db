/*
 * Gson model pairing an event type and subtype with a rate. Its JSON key is "subtype", unlike
 * CarrierEvent's "subType".
 */
package com.meituan.qcs.carrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class RateRule {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("type")
    @Expose
    public String type; // 事件类型

    @SerializedName("subtype")
    @Expose
    public String subType;

    @SerializedName("rate")
    @Expose
    public double rate;
}
