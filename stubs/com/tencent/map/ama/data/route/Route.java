package com.tencent.map.ama.data.route;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.car.RenderSegment;
import com.tencent.map.navi.data.ForkPoint;
import com.tencent.map.navi.data.RouteExplain;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/** Stand-in for the Tencent navigation SDK's route as the route server sends it. */
public class Route {
    private String routeId;
    public Poi from;
    public Poi to;
    public ArrayList<LatLng> points = new ArrayList<LatLng>();
    public ArrayList<CurveSegment> curveSegments;
    public ArrayList<RenderSegment> mRenderSegments = new ArrayList<RenderSegment>();
    public ArrayList<TrafficItem> trafficItemsList;
    public ArrayList<TrafficItem> updateTrafficItems;
    public ArrayList<TNKNaviToWayPointInfo> toWayPointInfos;
    public String distanceInfo;
    /** Metres. */
    public int distance;
    public String recommendMsg;
    /** Minutes. */
    public int time;
    public ArrayList<Integer> trafficIndexList;
    public int limitInfo;
    public int closeInfo;
    public int trafficLightNumber;
    public int fee;
    public ArrayList<RouteSegment> segments;
    public ArrayList<Integer> milestones;
    public ArrayList<LatLng> trafficLights;
    public int cross;
    public int recommendType;
    public ArrayList<RouteExplain> routeExplains;
    public ArrayList<ForkPoint> forkPoints;

    public Route() {
    }

    public Route(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
