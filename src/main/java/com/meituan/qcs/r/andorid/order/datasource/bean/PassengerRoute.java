/*
 * Holds a push message registered under the passengerRoute data type; Gson fills
 * mapMerchantRouteId, the order id, hint text and ttsPriority (kept as a string) from the keys in
 * each SerializedName annotation.
 */
package com.meituan.qcs.r.andorid.order.datasource.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.push.annotation.PushRegister;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 乘客路线推送
 */
@PushRegister(dataType = "passengerRoute")
public class PassengerRoute {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName(value = "mapMerchantRouteId")
    public String mapMerchantRouteId;
    @SerializedName(value = "orderId")
    public String orderId;
    @SerializedName(value = "hintMessage")
    public String hintMessage;//hint提示文字
    @SerializedName(value = "ttsPriority")
    public String ttsPriority;
}
