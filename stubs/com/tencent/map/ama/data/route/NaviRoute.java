package com.tencent.map.ama.data.route;

import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteExplain;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.naviutil.ItemClickSupport;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** Stand-in for the Tencent navigation SDK's view of a route for navigation: reads from the route it wraps. */
public class NaviRoute {
    public final Route route;

    public NaviRoute(Route route) {
        this.route = route;
    }

    public String getRouteId() {
        return route.getRouteId();
    }

    public ArrayList<LatLng> getRoutePoints() {
        return route.points;
    }

    public String getDistanceInfo() {
        return route.distanceInfo;
    }

    public int getDistance() {
        return route.distance;
    }

    public String getRouteRecommendMsg() {
        return route.recommendMsg;
    }

    public int getTime() {
        return route.time;
    }

    public ArrayList<Integer> getRouteTrafficIndex() {
        return route.trafficIndexList;
    }

    public int getTrafficLightNumber() {
        return route.trafficLightNumber;
    }

    public int getFee() {
        return route.fee;
    }

    public ArrayList<TNKNaviToWayPointInfo> getPassInfos() {
        return route.toWayPointInfos;
    }

    public ArrayList<RouteSegment> getSegments() {
        return route.segments;
    }

    public ArrayList<Integer> getMilestones() {
        return route.milestones;
    }

    public NaviPoi getRouteStartPoint() {
        return toNaviPoi(route.from);
    }

    public NaviPoi getRouteDestPoint() {
        return toNaviPoi(route.to);
    }

    public ArrayList<TrafficItem> getTrafficItems() {
        return route.trafficItemsList;
    }

    public ArrayList<RouteExplain> getRouteExplains() {
        return route.routeExplains;
    }

    private static NaviPoi toNaviPoi(com.tencent.map.ama.data.poi.Poi poi) {
        LatLng point = poi == null ? null : ItemClickSupport.toLatLng(poi.point);
        return point == null ? null : new NaviPoi(point.latitude, point.longitude, poi.uid);
    }
}
