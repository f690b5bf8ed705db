/*
 * Gson model for an alert action, holding its texts, two buttons with their jump URLs and a
 * priority, plus the inherited show limits.
 */
package com.meituan.qcs.android.aop.model;

import com.google.gson.annotations.SerializedName;

public class CommonAlert extends BaseAopData {
    /**
     * The handler appends TYPE to the request URL to build this action's counter key.
     */
    public static final String TYPE = "CommonAlert";
    @SerializedName("msgId")
    public String msgId;

    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("leftBtnText")
    public String leftBtnText;
    @SerializedName("rightBtnText")
    public String rightBtnText;
    @SerializedName("leftBtnJumpUrl")
    public String leftBtnJumpUrl;
    @SerializedName("rightBtnJumpUrl")
    public String rightBtnJumpUrl;
    @SerializedName("priority")
    public String priority;
}
