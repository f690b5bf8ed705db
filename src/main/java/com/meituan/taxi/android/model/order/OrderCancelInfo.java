/*
 * Gson-mapped, Java-serializable cancellation details for an order, with integer codes for who
 * cancelled, the payment status and the amount, plus a free-text reason.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OrderCancelInfo implements Serializable {
    /**
     * Values for cancelBy run from 20 to 23; timeout is 22 and system is 23.
     */
    public static final int CANCEL_BY_CUSTOMER = 20;
    public static final int CANCEL_BY_RIDER = 21;
    public static final int CANCEL_BY_SYSTEM = 23;
    public static final int CANCEL_BY_TIMEOUT = 22;
    public static final int CANCEL_NO_RESPONSIBILITY = 0;
    public static final int CANCEL_PAY_STATUS_PAID = 3;
    public static final int CANCEL_PAY_STATUS_UNPAID = 1;
    public static final int CANCEL_RESPONSIBILITY = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -1;
    @SerializedName("cancelBy")
    public int cancelBy;
    @SerializedName("cancelPay")
    public int cancelPay;
    @SerializedName("cancelPayStatus")
    public int cancelPayStatus;
    @SerializedName("cancelReason")
    public String cancelReason;
}
