/*
 * Holds an order's reward labels and reward content, read from the JSON keys named in the
 * annotations and later copied onto the order being considered.
 */
package com.meituan.qcs.r.android.neworder.datasource.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class OrderActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 订单活动标签
     */
    @SerializedName("rewardLabel")
    public List<String> rewardLabels;

    /**
     * 订单奖励内容
     */
    @SerializedName("rewardContent")
    public String rewardContent;
}
