package com.meituan.qcs.r.module.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Why an order's details could not be given. OrderInfo keeps it only for older servers.
 */
public class OrderInfoFailMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("message")
    public String message;
}
