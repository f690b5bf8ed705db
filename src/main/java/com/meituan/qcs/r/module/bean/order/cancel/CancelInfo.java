package com.meituan.qcs.r.module.bean.order.cancel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether cancelling the order now is the driver's fault, and what follows from it.
 */
public class CancelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 1 when the cancel counts as the driver's fault.
     */
    @SerializedName("guiltyType")
    public int guiltyType;

    /**
     * What a cancel at fault leads to, as shown to the driver.
     */
    @SerializedName("consequence")
    public String consequence;
}
