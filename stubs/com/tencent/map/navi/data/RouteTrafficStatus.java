package com.tencent.map.navi.data;

import java.util.ArrayList;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Stand-in for the Tencent navigation SDK's traffic colours of a route, by point range. */
public class RouteTrafficStatus {
    private String routeId;
    private ArrayList<Integer> polylineColors;
    private ArrayList<Integer> polylineIndexs;
    private ArrayList<LatLng> points;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public ArrayList<Integer> getPolylineColors() {
        return polylineColors;
    }

    public void setPolylineColors(ArrayList<Integer> polylineColors) {
        this.polylineColors = polylineColors;
    }

    public ArrayList<Integer> getPolylineIndexs() {
        return polylineIndexs;
    }

    public void setPolylineIndexs(ArrayList<Integer> polylineIndexs) {
        this.polylineIndexs = polylineIndexs;
    }

    public ArrayList<LatLng> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<LatLng> points) {
        this.points = points;
    }
}
