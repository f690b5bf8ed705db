/*
 * Defines fixed values shared across the map code: an earth radius, latitude and longitude bounds
 * in degrees, a zero constant, name strings, a database path and a default map center.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public final class MapConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int EARTH_RADIUS = 6378137;//地球半径
    /**
     * The four bounds below span the full legal ranges, latitude from -90 to 90 and longitude from
     * -180 to 180.
     */
    public static final double MIN_LATITUDE = -90;
    public static final double MAX_LATITUDE = 90;
    public static final double MIN_LONGITUDE = -180;
    public static final double MAX_LONGITUDE = 180;
    public static final double MAP_MAX_LATITUDE = 65;
    public static final double ZERO = 0.0;
    public static final String SDK_NAME = "map_sdk";
    public static final String CONFIG_NAME = "map_config";
    public static final String DB_PATH = "mtmap/mtmap.db";

    public static final LatLng DEFAULT_CENTER = new LatLng(39.90850304161814,116.39747477070638);
}
