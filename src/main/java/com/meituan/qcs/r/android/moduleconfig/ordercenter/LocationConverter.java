/*
 * Copies a QcsLocation from the location client into the order data source's LocationInfo bean
 * through one static method that keeps no state. Each value is read through a getter and stored
 * with the matching setter, field by field, so adding a field to LocationInfo needs a new line
 * here.
 */
package com.meituan.qcs.r.android.moduleconfig.ordercenter;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never returns null. A null location yields an empty LocationInfo with no setter called, so
     * a non-null result is not proof of a real fix.
     */
    public static LocationInfo toOrderLocation(@Nullable QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, "88b57990463782e38653d0c77e361211", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, "88b57990463782e38653d0c77e361211");
        }
        LocationInfo locationInfo = new LocationInfo();
        if (location != null) {
            locationInfo.setLatitude(location.getLatitude());
            locationInfo.setLongitude(location.getLongitude());
            locationInfo.setAccuracy(location.getAccuracy());
            locationInfo.setAddress(location.getAddress());
            // Bearing is stored as direction, and below, the vendor name is stored as sdk. The
            // other fields keep the same name on both sides.
            locationInfo.setDirection(location.getBearing());
            locationInfo.setProvider(location.getProvider());
            // getTime() is passed through unchanged, so the timestamp keeps whatever unit and
            // epoch the client uses.
            locationInfo.setTimeStamp(location.getTime());
            locationInfo.setSdk(location.getVendorName());
        }
        return locationInfo;
    }
}
