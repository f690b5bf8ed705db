package com.tencent.map.ama.data.route;

import com.tencent.map.lib.basemap.data.GeoPoint;

/** Stand-in for the Tencent navigation SDK's way point on a route: where it attaches and where it was asked. */
public class RoutePassPlace {
    public GeoPoint point;
    public GeoPoint originalPoint;
    public int pointIndex;
}
