/*
 * Serializable Gson-mapped record of a driver's working state, order figures, audit and ban
 * details and balance; keys missing from the JSON leave nulls and zeros.
 */
package com.meituan.taxi.android.model.rider;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A missing workStatus reads as 0, the same value as STATE_WORK_ON.
     */
    public static final int STATE_WORK_ON = 0;
    public static final int STATE_WORK_OFF = 1;

    /**
     * The JSON key is riderId while the field is driverId, so the field can be renamed but the
     * annotation must keep the key.
     */
    @SerializedName("riderId")
    public String driverId;

    @SerializedName("underwayOrderId")
    public String underwayOrderId;

    @SerializedName("onlineTime")
    public String onlineTime;

    @SerializedName("receiveDistance")
    public int receiveDistance;

    @SerializedName("workStatus")
    public int workStatus;

    @SerializedName("orderCount")
    public int orderCount;

    @SerializedName("clinchRate")
    public String clinchRate;

    @SerializedName("regStatus")
    public int regStatus;

    @SerializedName("waitRetry")
    public int waitRetry;

    @SerializedName("auditStatus")
    public int auditStatus;

    @SerializedName("rejectReason")
    public String rejectReason;

    @SerializedName("banReason")
    public String banReason;

    @SerializedName("banStatus")
    public int banStatus;

    @SerializedName("banEndDate")
    public String banEndDate;

    @SerializedName("balance")
    public double balance;
}
