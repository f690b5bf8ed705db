/*
 * Gson model of a live order snapshot. It holds the passenger location, a money string, time and
 * distance, the status, a start address note, the cancellation liability, a following continuous
 * order and an end-trip flag. The constructor and hasOrderId each start with a Robust patch check,
 * and when a patch is registered it runs in place of the body.
 */
package com.meituan.qcs.r.module.bean.order.realtime;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.continuous.ContinuousOrder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RealtimeOrderInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("passengerLocation")
    public PassengerLocation passengerLocation;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("money")
    public String money;
    @SerializedName("time")
    public int time;
    @SerializedName("distance")
    public int distance;
    @SerializedName("cancelLiabilityNewVO")
    public OrderCancelLiability cancelLiabilityNewVO;
    @SerializedName("showPassengerLocationDistanceThreshold")
    public int showPassengerLocationDistanceThreshold;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("startAddressInfo")
    public AddressInfo startAddressInfo;
    @SerializedName("nextOrder")
    public ContinuousOrder nextOrder;
    @SerializedName("isEndTripByCS")
    public boolean isEndTripByCS;

    /**
     * Gson can build instances through this no-arg constructor, so the default set here applies
     * whenever the JSON omits isEndTripByCS.
     */
    public RealtimeOrderInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RealtimeOrderInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5162477f9130a00d2ce11a77262b435a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5162477f9130a00d2ce11a77262b435a");
            // A patched constructor returns early, and isEndTripByCS then keeps the JVM default,
            // which is also false.
            return;
        }
        this.isEndTripByCS = false;
    }

    /**
     * True only when orderId is neither null nor empty. TextUtils.isEmpty treats both cases alike,
     * so "" and a missing key both give false.
     */
    public boolean hasOrderId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RealtimeOrderInfo.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c628768f4171ec8439c6a42a63b6d19f",
                4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                false, "c628768f4171ec8439c6a42a63b6d19f")).booleanValue() : !TextUtils.isEmpty(this.orderId);
    }
}
