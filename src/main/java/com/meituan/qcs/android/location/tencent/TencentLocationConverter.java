/*
 * Copies a Tencent SDK location into a QcsLocation, adding error details and a vendor name. Times
 * come from ServerClock, and fields that depend on the source are normalized.
 */
package com.meituan.qcs.android.location.tencent;

import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.tencent.map.geolocation.TencentLocation;

public class TencentLocationConverter {

    public static QcsLocation convert(TencentLocation location, int errorNo,
                                      String errorReason, String locationSource) {
        // A null location yields null, whatever error is passed.
        if (location == null) {
            return null;
        }

        QcsLocation qcsLocation = new QcsLocation(location.getProvider());
        qcsLocation.setLatitude(location.getLatitude());
        qcsLocation.setLongitude(location.getLongitude());
        qcsLocation.setBearing(location.getBearing());
        qcsLocation.setAccuracy(location.getAccuracy());
        qcsLocation.setSpeed(location.getSpeed());
        qcsLocation.setExtras(location.getExtra());
        qcsLocation.setAltitude(location.getAltitude());
        qcsLocation.setName(location.getName());
        qcsLocation.setAddress(location.getAddress());

        qcsLocation.setRawCityName(location.getCity());
        qcsLocation.setRawCityCode(location.getCityCode());

        qcsLocation.setErrorNo(errorNo);
        qcsLocation.setErrorReason(errorReason);
        qcsLocation.setCallbackTime(ServerClock.currentTimeMillis());

        // Any provider other than exactly "gps", including null, is marked indoor.
        qcsLocation.setIndoor(!TextUtils.equals( location.getProvider(), "gps"));
        // Shifts the fix time by the server clock offset, so it lines up with the server-based
        // callback time.
        qcsLocation.setTime(location.getTime() + ServerClock.getTimeOffset());

        qcsLocation.setVendorName(locationSource);
        // Only GPS signal levels 1 to 3 pass through unchanged; for example, 5 or -1 becomes 0.
        qcsLocation.setGpsRssi(normalizeRssiLevel(location.getGPSRssi()));
        qcsLocation.setPhoneDirection(location.getDirection());
        return qcsLocation;
    }

    private static int normalizeRssiLevel(int level) {
        switch (level) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

}
