package com.meituan.qcs.r.module.vehicle.checker.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON parameters that the page hands the scan mask when a vehicle check starts: the task,
 * its order, the plate to look for, and the size and quality limits of the saved pictures (zero
 * or missing keeps ImageConfigModel's defaults).
 */
@Keep
public class InitializerParams {

    @SerializedName("taskId")
    private String taskId;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("plateNo")
    private String plateNo;

    @SerializedName("maxHeight")
    private int maxHeight;

    @SerializedName("maxWidth")
    private int maxWidth;

    @SerializedName("quality")
    private int quality;

    public String getTaskId() {
        return taskId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getQuality() {
        return quality;
    }
}
