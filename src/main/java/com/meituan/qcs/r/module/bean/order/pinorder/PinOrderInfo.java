/*
 * Gson model for a pin order. It holds the order identifiers, a numeric status, trip details, the
 * cancellation liability, and the passenger phone with an int hidePhoneTail and a blacklist flag.
 */
package com.meituan.qcs.r.module.bean.order.pinorder;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.bean.order.TravelInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.robust.ChangeQuickRedirect;

public class PinOrderInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("realOrderUid")
    public String realOrderUid;
    /**
     * Here the status is a raw int, whereas PinOrderStatus maps the same JSON key onto the
     * OrderStatus type.
     */
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("travelInfo")
    public TravelInfo travelInfo;
    @SerializedName("cancelLiabilityNewVO")
    public OrderCancelLiability cancelLiabilityNewVO;
    @SerializedName("hidePhoneTail")
    public int hidePhoneTail;
    @SerializedName("passengerPhone")
    public String passengerPhone;
    @SerializedName("isBlacklist")
    public boolean isBlacklist;
}
