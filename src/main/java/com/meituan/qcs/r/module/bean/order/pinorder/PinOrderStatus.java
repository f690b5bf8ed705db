/*
 * Pairs an order id with its status, with Gson mapping the "orderStatus" value onto the
 * OrderStatus type rather than a raw int.
 */
package com.meituan.qcs.r.module.bean.order.pinorder;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.robust.ChangeQuickRedirect;

public class PinOrderStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public OrderStatus orderStatus;
}
