package com.meituan.qcs.r.module.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The hint shown on an order judged false (虚假订单): its kind and its text.
 */
public class FalseOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A {@code FalseOrderType} value.
     */
    @SerializedName("hintType")
    public int hintType;

    @SerializedName("hint")
    public String hint;
}
