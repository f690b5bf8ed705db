package com.meituan.qcs.r.module.bean.order.continuous;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order taken while another is still under way: its id and status.
 */
public class ContinuousOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderStatus")
    public int orderStatus;
}
