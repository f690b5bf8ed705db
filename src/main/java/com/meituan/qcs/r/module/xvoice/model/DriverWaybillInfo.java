/*
 * Gson-mapped pair of a driver id and a waybill id.
 */
package com.meituan.qcs.r.module.xvoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: DriverWaybillInfo
 */
public class DriverWaybillInfo {
    @SerializedName("driverId")
    public String driverId;

    /**
     * 运单id
     */
    @SerializedName("waybillId")
    public String waybillId;
}
