package com.meituan.qcs.r.module.bean.order.cancel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Who is liable for a cancellation, and the texts that tell the driver. liabCode 2 means the
 * driver is penalised; 9 means nothing is shown. code is the answer code of the cancel request.
 */
public class OrderCancelLiability implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    public int code;
    @SerializedName("liabCode")
    public int liabCode;
    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("remarks")
    public String remarks;
}
