/*
 * Read-only accessors through which a NaviRoute gets one route from the engine. They cover its
 * time and distance summaries, per-segment values, labels and flags, its identity, and its
 * geometry from start through the way points to the destination.
 */
package com.tencent.tencentmap.navisdk.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The route data behind a {@link NaviRoute}, handed in by the navigation engine.
 */
public interface INaviRouteDelegate {
    int getTime();

    String getDistanceInfo();

    int getSegmentDistance(int position);

    int getSegmentSize();

    List<String> getRoadNames();

    ArrayList<Integer> getRouteTrafficIndex();

    boolean hasFeeSegment();

    String getRouteRecommendMsg();

    String getRouteId();

    boolean isRouteTypePersonal();

    LatLng getRouteStartPoint();

    LatLng getRouteDestPoint();

    List<WayPoint> getWayPoints();

    List<LatLng> getRoutePoints();
}
