/*
 * Holds the server's direct-order status and copies the in-direct-order flag onto a DriverStatus.
 */
package com.meituan.qcs.r.bean.user;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DirectOrderState {

    public static ChangeQuickRedirect quickRedirect;
    @SerializedName("directOrderDestination")
    public String directOrderDestination;
    @SerializedName("isCurrentInDirectOrder")
    public boolean isCurrentInDirectOrder;
    @SerializedName("isDirectOrderAddressCleared")
    public boolean isDirectOrderAddressCleared;
    @SerializedName("voiceMessage")
    public String voiceMessage;

    /**
     * Mutates the given DriverStatus and returns that same object. Of this object's fields, only
     * the flag is written; destination and voiceMessage stay here.
     */
    public DriverStatus applyTo(@NonNull DriverStatus driverStatus) {
        Object[] objArr = {driverStatus};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6382af135a2f45685af4e0e6e6523f20", 4611686018427387904L)) {
            return (DriverStatus) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6382af135a2f45685af4e0e6e6523f20");
        }
        driverStatus.isCurrentInDirectOrder = this.isCurrentInDirectOrder;
        // A cleared address overrides the flag. For example, isCurrentInDirectOrder true with
        // isDirectOrderAddressCleared true leaves driverStatus.isCurrentInDirectOrder false.
        if (this.isDirectOrderAddressCleared) {
            driverStatus.isCurrentInDirectOrder = false;
        }
        return driverStatus;
    }
}
