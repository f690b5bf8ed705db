/*
 * Serializable record of one past order, holding date and time strings, departure and destination,
 * dispatch type, money, a fee breakdown, pay mode, phone and a numeric status. DayHistoryOrder
 * groups these per date. ASSIGN and GRAB are plain string constants. OrderStatus names three int
 * codes: 1 unpaid, 2 completed and 3 cancel.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class HistoryOrder implements Serializable {
    public static final String ASSIGN = "ASSIGN";
    public static final String GRAB = "GRAB";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("date")
    public String date;
    @SerializedName("departure")
    public String departure;
    @SerializedName("destination")
    public String destination;
    @SerializedName("dispatchType")
    public String dispatchType;
    @SerializedName("feeDetailList")
    public List<FeeDetail> feeDetailList;
    /**
     * Money stays the received string, so no parsing or rounding happens here. The per-fee parts
     * sit in feeDetailList.
     */
    @SerializedName("money")
    public String money;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("payMode")
    public int payMode;
    @SerializedName("phone")
    public String phone;
    /**
     * Plain int copied from JSON, so Gson also accepts values other than the OrderStatus codes.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("time")
    public String time;

    /**
     * Holder of int constants only, with no instance fields.
     */
    public static class OrderStatus {
        public static final int CANCEL = 3;
        public static final int COMPLETED = 2;
        public static final int UNPAID = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
