/*
 * Holds a push message registered under the ChangeDestination data type, which Gson fills with the
 * new address, destinationMode, order id, POI id and a nested latitude/longitude point.
 */
package com.meituan.qcs.r.andorid.order.datasource.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.android.push.annotation.PushRegister;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 改变目的地消息
 */
@PushRegister(dataType = "ChangeDestination")
public class DestinationChange {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName(value = "address")
    public String address;
    @SerializedName(value = "destinationMode")
    public String destinationMode;
    @SerializedName(value = "orderId")
    public String orderId;
    @SerializedName(value = "point")
    public Point2 point;

    /**
     * Read from its own top-level key, next to point rather than inside it.
     */
    @SerializedName(value = "poiId")
    public String poiId;

    public class Point2 {
        public static ChangeQuickRedirect patchRedirect;
        @SerializedName(value = "latitude")
        public double latitude;
        @SerializedName(value = "longitude")
        public double longitude;
    }
}
