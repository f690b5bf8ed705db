package com.meituan.android.common.locate.util;

import android.location.Location;

/**
 * Stand-in for the maker's location SDK utilities: the channel, user id and uuid that the SDK
 * sends with its requests (kept here for whoever reads them), and the check of a fix's coordinates.
 */
public final class LocationUtils {
    public enum CHANNEL {
        MEITUAN,
        DIANPING
    }

    private static volatile CHANNEL channel;
    private static volatile String userid;
    private static volatile String uuid;

    private LocationUtils() {
    }

    public static void setChannel(CHANNEL value) {
        channel = value;
    }

    public static CHANNEL getChannel() {
        return channel;
    }

    public static void setUserid(String value) {
        userid = value;
    }

    public static String getUserid() {
        return userid;
    }

    public static void setUuid(String value) {
        uuid = value;
    }

    public static String getUuid() {
        return uuid;
    }

    /** A fix is valid when it exists, lies within the latitude/longitude ranges and is not 0,0. */
    public static boolean isValidLatLon(Location location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return false;
        }
        return lat != 0 || lon != 0;
    }
}
