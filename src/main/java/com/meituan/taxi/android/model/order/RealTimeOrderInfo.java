/*
 * Gson-mapped, Java-serializable snapshot of an order: integer distance and time, money as a
 * string, and the order id with an integer status. The units of distance and time are not fixed
 * anywhere in this class.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RealTimeOrderInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("distance")
    public int distance;
    @SerializedName("money")
    public String money;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("time")
    public int time;
}
