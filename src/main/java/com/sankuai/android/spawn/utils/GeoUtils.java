/*
 * Converts between coordinate forms and measures distance. distance applies the haversine formula
 * to two Locations and scales the result by the equatorial radius in meters. parsePoint turns a
 * "lat,lng" string into a PointF, and createLocation wraps a coordinate pair in a GPS-provider
 * Location.
 */
package com.sankuai.android.spawn.utils;

import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

public class GeoUtils {
    /**
     * 地球半径，单位米
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 将角度转化为弧度
     */
    private static double toRadians(double degree) {
        return degree * Math.PI / 180d;
    }

    /**
     * 获取两个GPS之间的距离,直接计算
     */
    public static double distance(Location x1, Location x2) {
        double radLat1 = (toRadians(x1.getLatitude()));
        double radLat2 = (toRadians(x2.getLatitude()));
        double a = radLat1 - radLat2;
        double b = (toRadians(x1.getLongitude())) - toRadians(x2.getLongitude());
        // a and b are the latitude and longitude deltas in radians, and s becomes the central
        // angle. Two points one degree of longitude apart on the equator give s = 0.017453.
        double s = 2 * (Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2))));
        // Converts the angle to meters. The return then keeps four decimals: 1234.567891 gives
        // round(12345678.91) = 12345679, which becomes 1234.5679.
        s *= EARTH_RADIUS;
        //保留4位小数
        return Math.round(s * 10000L) / 10000.0;
    }

    /**
     * 根据str（"lat,lng"），获取pointF
     */
    public static PointF parsePoint(String str) {
        if (str == null) {
            return null;
        }
        String[] latlng = str.split(",");
        if (latlng.length < 2) {
            return null;
        }
        if (TextUtils.isEmpty(latlng[0]) || TextUtils.isEmpty(latlng[1])) {
            return null;
        }
        // With zero defaults, a value that fails to parse falls through to the range check and
        // yields null instead of throwing.
        float lat = 0, lng = 0;
        try {
            lat = Float.parseFloat(latlng[0]);
            lng = Float.parseFloat(latlng[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Any coordinate under 0.1 is rejected, so negative values and parse failures return null.
        // "39.9,116.4" passes as PointF(39.9, 116.4).
        if (lat < 0.1f || lng < 0.1f) {
            return null;
        }
        return new PointF(lat, lng);
    }

    public static Location createLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}
