/*
 * Describes a cancelled order for display: title, subtitle, content, card title, broadcast text,
 * liability code and liability details, keyed by order id and status. The class is tagged for push
 * data type CancelOrder and mapped by Gson names. Three buildOrderCancelNotice overloads also
 * build one locally from a realtime order, a full OrderInfo or explicit values. isValid accepts a
 * notice only with an id and a status past PAYED.
 */
package com.meituan.qcs.r.module.bean.order.cancel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.push.annotation.PushRegister;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@PushRegister(dataType = "CancelOrder")
public class OrderCancelNotice implements Serializable {
    /**
     * Handed to PatchProxy.isSupport by isValid and each builder before their own bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("content")
    public String content;

    @SerializedName("cardTitle")
    public String cardTitle;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("orderStatus")
    public int orderStatus;

    @SerializedName("broadcasting")
    public String broadcasting;

    @SerializedName("liabCode")
    public int liabCode;

    @SerializedName("cancelLiabilityNewVO")
    public OrderCancelLiability cancelLiabilityNew;

    /**
     * Requires a non-empty orderId and a status numerically greater than OrderStatus.PAYED's
     * value; a status equal to PAYED or below it fails.
     */
    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, its dispatched result replaces the check below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a07b20b72a8e5cd24d4dde369d43c7b4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a07b20b72a8e5cd24d4dde369d43c7b4")).booleanValue();
        }
        return !TextUtils.isEmpty(this.orderId) && this.orderStatus > OrderStatus.PAYED.getValue();
    }

    /**
     * Only this overload copies liabCode. In all three overloads, content, cardTitle, broadcasting
     * and the cancelLiabilityNew field itself stay null.
     */
    public static OrderCancelNotice buildOrderCancelNotice(RealtimeOrderInfo orderInfo) {
        Object[] objArr = {orderInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7ec732a4190a753c1842c40bc05c06fd", 4611686018427387904L)) {
            return (OrderCancelNotice) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7ec732a4190a753c1842c40bc05c06fd");
        }
        OrderCancelNotice notice = new OrderCancelNotice();
        // orderInfo must be non-null, since it is dereferenced here with no check.
        notice.orderStatus = orderInfo.orderStatus;
        notice.orderId = orderInfo.orderId;
        // Without cancelLiabilityNewVO, title and subtitle stay null and liabCode stays 0.
        if (orderInfo.cancelLiabilityNewVO != null) {
            notice.liabCode = orderInfo.cancelLiabilityNewVO.liabCode;
            notice.title = orderInfo.cancelLiabilityNewVO.title;
            notice.subtitle = orderInfo.cancelLiabilityNewVO.subtitle;
        }
        return notice;
    }

    /**
     * Like the realtime overload, but reads OrderInfo.cancelLiabilityNew and leaves liabCode at 0.
     */
    public static OrderCancelNotice buildOrderCancelNotice(OrderInfo orderInfo) {
        Object[] objArr = {orderInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d9aa546d6ee92f9e6a2fe3b24da93e48", 4611686018427387904L)) {
            return (OrderCancelNotice) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d9aa546d6ee92f9e6a2fe3b24da93e48");
        }
        OrderCancelNotice notice = new OrderCancelNotice();
        // A null orderInfo throws NullPointerException here.
        notice.orderStatus = orderInfo.orderStatus;
        notice.orderId = orderInfo.orderId;
        OrderCancelLiability orderCancelLiability = orderInfo.cancelLiabilityNew;
        if (orderCancelLiability != null) {
            notice.title = orderCancelLiability.title;
            notice.subtitle = orderCancelLiability.subtitle;
        }
        return notice;
    }

    /**
     * Takes values directly; a null or empty orderId makes isValid false, and a null liability
     * leaves title and subtitle null.
     */
    public static OrderCancelNotice buildOrderCancelNotice(String orderId, int orderStatus, OrderCancelLiability cancelLiabilityNew) {
        Object[] objArr = {orderId, Integer.valueOf(orderStatus), cancelLiabilityNew};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "25c91ff209b033d347c0915bc5d0b0fe", 4611686018427387904L)) {
            return (OrderCancelNotice) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "25c91ff209b033d347c0915bc5d0b0fe");
        }
        OrderCancelNotice notice = new OrderCancelNotice();
        notice.orderId = orderId;
        notice.orderStatus = orderStatus;
        if (cancelLiabilityNew != null) {
            notice.title = cancelLiabilityNew.title;
            notice.subtitle = cancelLiabilityNew.subtitle;
        }
        return notice;
    }
}
