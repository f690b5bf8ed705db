package com.meituan.qcs.r.module.bean.order.continuous;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order booked to follow the current one (连续单), as the order info and the real-time poll
 * carry it.
 */
public class ContinuousOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("orderId")
    public String orderId;

    /**
     * An {@code OrderStatus} value.
     */
    @SerializedName("orderStatus")
    public int orderStatus;
}
