/*
 * Converts between recorded playback data and navigation SDK types: it builds a NaviLocation from
 * a LocationPlayback, maps route-mode and navigation-type codes in both directions, and formats
 * timestamps. The methods are independent static functions that can be called in any order. The
 * only shared state is the static sdf formatter, which getTimeText uses.
 */
package com.meituan.sankuai.navisdk.playback.utils;

import com.meituan.sankuai.navisdk.api.inside.model.NaviLocTypeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import java.text.SimpleDateFormat;

public class DataConverterUtils {

    private static final String TAG = "DataConverterUtils";

    public static final SimpleDateFormat sdf = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss:SSS]");

    /**
     * Copies every location field one to one. A null locTypeInfo is replaced with a new
     * NaviLocTypeInfo, so the returned location never carries null there.
     */
    public static NaviLocation convertNaviLocation(LocationPlayback locationPlayback) {
        NaviLocation location = new NaviLocation(locationPlayback.latitude, locationPlayback.longitude);
        location.altitude = locationPlayback.altitude;
        location.bearing = locationPlayback.bearing;
        location.time = locationPlayback.time;
        location.speed = locationPlayback.speed;
        location.accuracy = locationPlayback.accuracy;
        location.gpsQuality = locationPlayback.gpsQuality;
        location.locTypeInfo = locationPlayback.locTypeInfo;
        if (location.locTypeInfo == null) {
            location.locTypeInfo = new NaviLocTypeInfo();
        }
        return location;
    }

    /**
     * Code 1 gives Riding and 2 gives Walking. Code 0 and any other value, such as 7, fall through
     * to Driving.
     */
    public static NaviRouteMode convertNaviRouteMode(int routeMode) {
        switch (routeMode) {
            case 1:
                return NaviRouteMode.Riding;
            case 2:
                return NaviRouteMode.Walking;
            case 0:
            default:
                return NaviRouteMode.Driving;
        }
    }

    /**
     * Inverse of the int overload. Any value other than Riding or Walking, null included, gives 0.
     * So 7 maps to Driving and then back to 0.
     */
    public static int convertNaviRouteMode(NaviRouteMode routeMode) {
        if (routeMode == NaviRouteMode.Riding) {
            return 1;
        } else if (routeMode == NaviRouteMode.Walking) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Formats epoch milliseconds with the shared bracketed pattern, which includes milliseconds
     * after the seconds.
     */
    public static String getTimeText(long time) {
        return sdf.format(time);
    }


    /**
     * Values 1 to 4 pass through unchanged and 99 becomes 5. Values -1, 0 and anything unlisted
     * all become 0.
     */
    public static int convertNaviType(int naviType) {
        switch (naviType) {
            case -1:
                return 0;
            case 0:
            default:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 99:
                return 5;
        }
    }

    /**
     * Reverses convertNaviType: 5 gives 99 and 0 or any unknown value gives -1. So 99 goes to 5
     * and back to 99, while an input of 0 goes to 0 and comes back as -1.
     */
    public static int convertNaviTypeFromPlayback(int naviType) {
        switch (naviType) {
            case 0:
                return -1;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 99;
            default:
                return -1;
        }
    }

}
