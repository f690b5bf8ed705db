package com.tencent.map.location.api;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;

/**
 * Stand-in for the Tencent fusion location SDK's location observer; each callback does nothing
 * unless overridden.
 */
public class GeoLocationObserver {
    public void onGeoLocationChanged(TencentGeoLocation geoLocation) {
    }

    public void onNmeaMsgChanged(String nmeaMsg) {
    }

    public void onGNSSInfoChanged(TencentGnssInfo gnssInfo) {
    }
}
