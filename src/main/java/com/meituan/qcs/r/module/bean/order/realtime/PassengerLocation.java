/*
 * A passenger position sample parsed by Gson, with latitude, longitude, direction and timestamp,
 * plus a validity check.
 */
package com.meituan.qcs.r.module.bean.order.realtime;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PassengerLocation {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("direction")
    public double direction;
    @SerializedName("timestamp")
    public long timestamp;

    /**
     * A location is valid only when both coordinates are nonzero. For example, (31.2, 0.0) is
     * rejected, and so is an unset object whose doubles default to 0.0.
     */
    public boolean isValidLocation() {
        return (this.longitude == 0.0d || this.latitude == 0.0d) ? false : true;
    }
}
