/*
 * Gson-mapped, Java-serializable order record holding status, passenger, travel, payment,
 * cancellation, dispatch and carpool data. A carpool (pinOrder) nests child orders in pinList,
 * cancelled members in pinCancelList and a status list in pinSequence, whose final entry is
 * treated as the last order. isOrderPayed combines the parent's status with its children's, and
 * orderIsLastOrder decides from the pinSequence tail and both member lists whether an id ends the
 * carpool. Each method with logic first asks PatchProxy whether to take over the call.
 */
package com.meituan.qcs.r.module.bean.order;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.continuous.ContinuousOrder;
import com.meituan.qcs.r.module.bean.order.evaluation.EvaluationInfo;
import com.meituan.qcs.r.module.bean.order.pay.PayInfo;
import com.meituan.taxi.android.model.order.PriceShow;
import com.meituan.qcs.r.module.bean.order.pinorder.PinOrderInfo;
import com.meituan.qcs.r.module.bean.order.pinorder.PinOrderStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    /**
     * Handed to PatchProxy.isSupport by isValid, isOrderPayed and orderIsLastOrder before their
     * own bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed stream version for this class and for the nested OrderInfo children in pinList;
     * changing it stops earlier serialized orders from being read back.
     */
    private static final long serialVersionUID = 1L;

    // 订单状态
    @SerializedName("orderStatus")
    public int orderStatus;

    @SerializedName("usedDisclaimer")
    public boolean usedDisclaimer;

    /**
     * Valid only when orderId is neither null nor zero-length, so a payload without orderId gives
     * false.
     */
    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports support, the call goes through accessDispatch and its
        // boxed result is returned instead of running the body below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "035161042b0e5d55135bc7dd5e26f5f6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "035161042b0e5d55135bc7dd5e26f5f6")).booleanValue();
        }
        return !TextUtils.isEmpty(this.orderId);
    }

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("orderUid")
    public String orderUid;

    @SerializedName("passengerAvatarColor")
    private int passengerAvatarColor;

    private int passengerNameColor;

    @SerializedName("hidePhoneTail")
    public int hidePhoneTail;

    @SerializedName("travelInfo")
    public TravelInfo travelInfo;

    @SerializedName("reviewInfo")
    public EvaluationInfo reviewInfo;

    @SerializedName("payInfo")
    public PayInfo payInfo;

    @SerializedName("pinOrder")
    public boolean pinOrder;

    @SerializedName("pinCount")
    public int pinCount;

    /**
     * Child orders of a carpool, deserialized recursively as OrderInfo; entries may be null, and
     * both query methods skip null entries.
     */
    @SerializedName("pinList")
    public List<OrderInfo> pinList;

    /**
     * Cancelled carpool members; orderIsLastOrder checks their ids so that a cancelled member is
     * not reported as last.
     */
    @SerializedName("pinCancelList")
    public List<PinOrderInfo> pinCancelList;

    @SerializedName("pinPayInfo")
    public PayInfo pinPayInfo;

    @SerializedName("pinSequence")
    public List<PinOrderStatus> pinSequence;

    /**
     * Values for dispatchType; an absent field stays 0, which reads as DISPATCH_TYPE_UNKOWN.
     */
    public static final int DISPATCH_TYPE_UNKOWN = 0;
    public static final int DISPATCH_TYPE_GRAB = 1;
    public static final int DISPATCH_TYPE_ASSIGN = 2;
    @SerializedName("dispatchType")
    public int dispatchType;

    @SerializedName("pricingRuleUrl")
    public String pricingRuleUrl;

    @SerializedName("displayTel")
    public boolean displayTel;

    /**
     * Values for replaceStatus; a missing field deserializes to 0 and so reads as
     * REPLACE_STATUS_NORMAL.
     */
    public static final int REPLACE_STATUS_NORMAL = 0;
    public static final int REPLACE_STATUS_AUTO_ESTIMATE = 1;
    public static final int REPLACE_STATUS_CHANGE_TO_ESTIMATE = 2; // 中途改价
    public static final int REPLACE_STATUS_CHANGE_TO_REAL = 3;

    @SerializedName("replaceStatus")
    public int replaceStatus;

    @SerializedName("orderTypeDesc")
    public String orderTypeDesc;

    @SerializedName("isBlacklist")
    public boolean isBlacklist;

    @SerializedName("passengerPhone")
    public String passengerPhone;

    @SerializedName("customerStar")
    public String customerStar;

    @SerializedName("passengerPortrait")
    public String passengerPortrait;

    @SerializedName("arrivePassengerLocationTime")
    public int arrivePassengerLocationTime;

    @SerializedName("virtualPhone")
    public String virtualPhone;

    //orderCancelVO is deprecated, please use cancelLiabilityNewVO
    @SerializedName("orderCancelVO")
    @Deprecated
    public OrderCancelInfo orderCancelInfo;


    /**
     * Liability details that OrderCancelNotice.buildOrderCancelNotice(OrderInfo) copies title and
     * subtitle from.
     */
    @SerializedName("cancelLiabilityNewVO")
    public OrderCancelLiability cancelLiabilityNew;

    @SerializedName("offlinePaySwitch")
    public boolean offlinePaySwitch;

    @SerializedName("orderInfoFailMessage")
    @Deprecated
    public OrderInfoFailMessage orderInfoFailMessage;

    @SerializedName("falseOrderInfo")
    public FalseOrderInfo falseOrderInfo;

    @SerializedName("priceShowList")
    public List<PriceShow> priceShowList;

    @SerializedName("arriveDepDeadline")
    public String arriveDepDeadline;

    @SerializedName("arriveDepDeadlineTimestamp")
    public String arriveDepDeadlineTimestamp;

    @SerializedName("nextOrder")
    public ContinuousOrder nextOrder;

    @SerializedName("responsibility")
    public int responsibility;

    @SerializedName("continuousOrderSwitch")
    public boolean continuousOrderSwitch;

    @SerializedName("showNotifyPendingPayment")
    public boolean showNotifyPendingPayment;

    /**
     * 获取订单id
     */
    @NonNull
    public String getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPassengerAvatarColor() {
        return passengerAvatarColor;
    }

    public int getPassengerNameColor() {
        return passengerNameColor;
    }

    /**
     * 订单是否已经付款
     */
    public boolean isOrderPayed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5efefa9900addf3fb73984c10ddce0c3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5efefa9900addf3fb73984c10ddce0c3")).booleanValue();
        }
        // Starts from the parent's own status; if that is not PAYED, the loop below breaks on its
        // first pass, so children cannot turn false into true.
        boolean flag = orderStatus == OrderStatus.PAYED.getValue();
        //拼单时所有非空子订单也需已付款
        if (pinList == null || pinList.size() == 0) {
            // With no carpool children, the parent's status alone decides.
            return flag;
        }
        for (OrderInfo info : pinList) {
            // Once any checked status is not PAYED, the result stays false.
            if (!flag) {
                break;
            }
            // Null children are skipped, so a PAYED parent with children [PAYED, null] gives true.
            if (info == null) {
                continue;
            }
            // The flag takes each child's result in turn, e.g. a PAYED parent with children
            // [PAYED, any other status] ends false.
            if (info.orderStatus == OrderStatus.PAYED.getValue()) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 判断传入的orderId是否是整个拼单的最后一个订单
     */
    public boolean orderIsLastOrder(String currentOrderId) {
        Object[] objArr = {currentOrderId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5942d44d504e83de2db04110a26273ce", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5942d44d504e83de2db04110a26273ce")).booleanValue();
        } else if (!TextUtils.isEmpty(this.orderId) && !TextUtils.isEmpty(currentOrderId)) {
            if (!this.pinOrder) {
                return true;
            } else if (this.pinSequence != null && this.pinSequence.size() != 0) {
                int size = this.pinSequence.size() - 1;
                PinOrderStatus lastPin = this.pinSequence.get(size);
                // A match on the tail of pinSequence is checked first, so it returns true even
                // when currentOrderId is the parent's own id.
                if (lastPin != null && TextUtils.equals(lastPin.orderId, currentOrderId)) {
                    return true;
                } else if (TextUtils.equals(this.orderId, currentOrderId)) {
                    return false;
                } else {
                    // An id found among non-null children or cancelled members is not last, and an
                    // id found nowhere falls through to true. Example: tail B, parent A, children
                    // [C]: B gives true, A and C give false, an unknown D gives true.
                    if (this.pinList != null && this.pinList.size() > 0) {
                        for (OrderInfo info : this.pinList) {
                            if (info != null && TextUtils.equals(info.orderId, currentOrderId)) {
                                return false;
                            }
                        }
                    }
                    if (this.pinCancelList != null && this.pinCancelList.size() > 0) {
                        for (PinOrderInfo pInfo : this.pinCancelList) {
                            if (pInfo != null && TextUtils.equals(pInfo.orderId, currentOrderId)) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Held as plain id strings rather than OrderInfo objects.
     */
    @SerializedName("sameDepOrders")
    public List<String> sameDepOrders; //同起点orders
}
