package com.meituan.qcs.android.navi.locgather;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Decides whether the locations of a navigation are gathered for the location log: a route is
 * gathered only while the log mode is enabled and the route passes the mode's constraints
 * (uploads left, minimal length). Gathering lasts until the navigation stops.
 */
@Keep
public class LocLogModeManager {
    private static LocLogConfig config = new LocLogConfig();
    private static LocLogConfig.ModeConstraints constraints = new LocLogConfig.ModeConstraints();
    private static LatLng[] gatheredRoute;

    private LocLogModeManager() {
    }

    /**
     * Called after a route is calculated; a route that qualifies becomes the gathered one.
     */
    public static synchronized void recordRoute(LatLng start, @Nullable List<? extends LatLng> wayPoints, LatLng end) {
        if (start == null || end == null || !config.isNaviLocLogEnable() || !constraints.checkCount()
                || !constraints.checkDistance(start.latitude, start.longitude, end.latitude, end.longitude)) {
            return;
        }
        int count = wayPoints == null ? 0 : wayPoints.size();
        LatLng[] route = new LatLng[count + 2];
        route[0] = start;
        for (int i = 0; i < count; i++) {
            route[i + 1] = wayPoints.get(i);
        }
        route[count + 1] = end;
        gatheredRoute = route;
    }

    public static synchronized void stopGathering() {
        gatheredRoute = null;
    }
}
