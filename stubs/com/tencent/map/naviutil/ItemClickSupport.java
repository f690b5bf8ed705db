package com.tencent.map.naviutil;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Stand-in for the Tencent navigation SDK's point helper (kept under the SDK's short name):
 * converts between engine points (millionths of a degree) and degrees, and measures in metres.
 */
public final class ItemClickSupport {
    private ItemClickSupport() {
    }

    public static LatLng toLatLng(GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
    }

    public static GeoPoint toPoint(NaviPoi poi) {
        if (poi == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(poi.getLatitude() * 1E6), (int) Math.round(poi.getLongitude() * 1E6));
    }

    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        return locationPairs.distance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}
