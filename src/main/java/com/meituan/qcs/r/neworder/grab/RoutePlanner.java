package com.meituan.qcs.r.neworder.grab;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans the route shown on the grab screen's map. The map in this build has no route search, so
 * the route is the straight leg between the two points; a point at (0, 0) is no fix and is left
 * out.
 */
class RoutePlanner {

    interface RouteCallback {

        void onRouteResult(List<LatLng> points);
    }

    @Nullable
    private final Activity activity;
    @Nullable
    private final QcsMap map;

    RoutePlanner(@Nullable Activity activity, @Nullable QcsMap map) {
        this.activity = activity;
        this.map = map;
    }

    void planRoute(@NonNull LatLng from, @NonNull LatLng to, @NonNull RouteCallback callback) {
        if (activity == null || activity.isFinishing() || map == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>(2);
        if (isFix(from)) {
            points.add(from);
        }
        if (isFix(to)) {
            points.add(to);
        }
        if (!points.isEmpty()) {
            callback.onRouteResult(points);
        }
    }

    private static boolean isFix(LatLng latLng) {
        return latLng.latitude != 0.0d || latLng.longitude != 0.0d;
    }
}
