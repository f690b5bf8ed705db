/*
 * Gson-mapped, Java-serializable notice about an order, carrying title, content and broadcasting
 * strings along with the order id and an integer status.
 */
package com.meituan.taxi.android.model.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class OrderCancelNotice implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("broadcasting")
    public String broadcasting;
    @SerializedName("content")
    public String content;
    @SerializedName("orderId")
    public String orderId;
    /**
     * A raw integer status; this class defines no constants for it.
     */
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("title")
    public String title;
}
