package com.tencent.map.search.car;

import com.tencent.map.ama.data.poi.Poi;

/** Stand-in for the Tencent route search's way point parameter. */
public class CarRouteSearchWaypointsParam {
    public final Poi poi;

    public CarRouteSearchWaypointsParam(Poi poi) {
        this.poi = poi;
    }
}
