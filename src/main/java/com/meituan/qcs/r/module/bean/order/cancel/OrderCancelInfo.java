/*
 * Serializable, Gson-mapped cancellation details of an order: penalty amount, reason text, who
 * cancelled, penalty payment status and a description, plus int constants for responsibility,
 * payment status and reason codes. OrderInfo still exposes it through the deprecated
 * orderCancelInfo.
 */
package com.meituan.qcs.r.module.bean.order.cancel;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OrderCancelInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at -1; changing it stops instances serialized earlier from being read back.
     */
    private static final long serialVersionUID = -1L;

    //取消是否有责，0无责，1有责
    public static final int CANCEL_NO_RESPONSIBILITY = 0;
    public static final int CANCEL_RESPONSIBILITY = 1;

    //司机支付罚款，1未支付，3已支付
    public static final int CANCEL_PAY_STATUS_UNPAID = 1;
    /**
     * cancelPayStatus is meant to hold 1 or 3; an absent value deserializes to 0, which matches
     * neither constant.
     */
    public static final int CANCEL_PAY_STATUS_PAID = 3;

    //取消原因code，取值：
    public static class CancelCodes {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int CANCEL_CODE_20 = 20;
        public static final int CANCEL_CODE_21 = 21;
        public static final int CANCEL_CODE_22 = 22;
        public static final int CANCEL_CODE_23 = 23;
    }

    //取消罚款
    @SerializedName("cancelPay")
    public int cancelPay;

    //取消原因
    @SerializedName("cancelReason")
    public String cancelReason;

    //取消人
    @SerializedName("cancelBy")
    public int cancelBy;

    //1未支付，3已支付
    @SerializedName("cancelPayStatus")
    public int cancelPayStatus;

    //取消说明
    @SerializedName("comment")
    public String cancelDesc;

}
