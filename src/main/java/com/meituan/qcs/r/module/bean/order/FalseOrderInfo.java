package com.meituan.qcs.r.module.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The notice shown on an order judged false: its kind and its text.
 */
public class FalseOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hintType")
    public int hintType;
    @SerializedName("hint")
    public String hint;
}
