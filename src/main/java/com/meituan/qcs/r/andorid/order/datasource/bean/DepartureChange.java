/*
 * Holds a push message registered under the changeDeparture data type; Gson fills the new address,
 * the order id and a nested latitude/longitude point from the keys named in each SerializedName
 * annotation.
 */
package com.meituan.qcs.r.andorid.order.datasource.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.push.annotation.PushRegister;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 改变出发点
 */
@PushRegister(dataType = "changeDeparture")
public class DepartureChange {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName(value = "address")
    public String address;
    @SerializedName(value = "orderId")
    public String orderId;
    /**
     * Filled from the nested point object, whose latitude and longitude keys map onto Point2.
     */
    @SerializedName(value = "point")
    public Point2 point;

    public class Point2 {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName(value = "latitude")
        public double latitude;
        @SerializedName(value = "longitude")
        public double longitude;
    }
}
