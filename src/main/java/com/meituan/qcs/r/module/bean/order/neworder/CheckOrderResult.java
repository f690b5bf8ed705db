package com.meituan.qcs.r.module.bean.order.neworder;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.r.module.bean.order.OrderInfo;

/**
 * What the server answers when asked whether a new order may be shown (v1/order/checkOrderCanShow)
 * or taken (v1/order/checkGetOrder): code 0 lets it show, acceptable says it may be taken, and
 * status and orderInfo describe the order.
 */
public class CheckOrderResult {

    @SerializedName("code")
    public int code;
    @SerializedName("acceptable")
    public boolean acceptable;
    @SerializedName("status")
    public int status;
    @SerializedName("orderInfo")
    public OrderInfo orderInfo;
}
