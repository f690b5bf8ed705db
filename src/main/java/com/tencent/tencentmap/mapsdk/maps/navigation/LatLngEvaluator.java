/*
 * Interpolates linearly between two coordinates, applying one fraction to latitude and longitude
 * separately; for example, fraction 0.5 from (0,0) to (10,20) gives (5,10).
 */
package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.tencent.tencentmap.mapsdk.maps.a.bd;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class LatLngEvaluator implements bd<LatLng> {

    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        double latDiff = endValue.latitude - startValue.latitude;
        double lngDiff = endValue.longitude - startValue.longitude;
        
        double lat = startValue.latitude + latDiff * fraction;
        double lng = startValue.longitude + lngDiff * fraction;
        return new LatLng(lat, lng);
    }
}
