/*
 * Describes one waypoint on a navigation route: its index in the waypoint list and in the route,
 * the NaviRouteNode it came from, the time and distance to reach it, a shape index, its LatLng on
 * the route and whether it has been passed. Fields are filled through setters. toJson exports only
 * the index, time, distance and node, and getWayPointName reads the name from the node.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class NaviWayPoint {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index among the waypoints. It is distinct from wayPointRouteIndex and
     * wayPointRouteShapeIndex, which are set separately, and it is the only index that toJson
     * exports.
     */
    private int wayPointIndex;
    private int wayPointRouteIndex;
    private NaviRouteNode naviPoiWayPoint;
    private int timeToWayPoint;
    private int distanceToWayPoint;
    private int wayPointRouteShapeIndex;
    /**
     * Stored by reference and never serialized. Only setRouteWayPoint and getRouteWayPoint touch
     * it.
     */
    private LatLng routeWayPoint;
    /**
     * Public field without accessors, so other code reads and writes it directly. It is left out
     * of toJson.
     */
    public boolean isPassedWayPoint;

    /**
     * Precondition: naviPoiWayPoint must be set, because its toJson is called without a null check
     * and a null node throws NullPointerException. The remaining values are primitives and always
     * serialize, for example
     * {"wayPointIndex":1,"timeToWayPoint":120,"distanceToWayPoint":800,"naviPoiWayPoint":{...}}.
     */
    public JsonObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, NaviWayPoint.changeQuickRedirect, false, "029f9fe2c41fe239fd0e20f3d58903ac", 4611686018427387904L)) {
            return (JsonObject) PatchProxy.accessDispatch(new Object[0], this, NaviWayPoint.changeQuickRedirect, false, "029f9fe2c41fe239fd0e20f3d58903ac");
        }
        final JsonObject json = new JsonObject();
        json.addProperty("wayPointIndex", this.wayPointIndex);
        json.addProperty("timeToWayPoint", this.timeToWayPoint);
        json.addProperty("distanceToWayPoint", this.distanceToWayPoint);
        json.add("naviPoiWayPoint", this.naviPoiWayPoint.toJson());
        return json;
    }

    public String getWayPointName() {
        if (PatchProxy.isSupport(new Object[0], this, NaviWayPoint.changeQuickRedirect, false, "abc5c66945a9cf5afa423ab01aa61bdd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, NaviWayPoint.changeQuickRedirect, false, "abc5c66945a9cf5afa423ab01aa61bdd");
        }
        // Null-safe unlike toJson: with no node set, the result is null rather than an exception.
        if (this.naviPoiWayPoint == null) {
            return null;
        }
        return this.naviPoiWayPoint.getPointName();
    }

    public LatLng getRouteWayPoint() {
        return this.routeWayPoint;
    }

    public void setRouteWayPoint(final LatLng routeWayPoint) {
        this.routeWayPoint = routeWayPoint;
    }

    public int getWayPointRouteIndex() {
        return this.wayPointRouteIndex;
    }

    public void setWayPointRouteIndex(final int wayPointRouteIndex) {
        this.wayPointRouteIndex = wayPointRouteIndex;
    }

    public int getWayPointIndex() {
        return this.wayPointIndex;
    }

    public void setWayPointIndex(final int wayPointIndex) {
        this.wayPointIndex = wayPointIndex;
    }

    public NaviRouteNode getNaviPoiWayPoint() {
        return this.naviPoiWayPoint;
    }

    public void setNaviPoiWayPoint(final NaviRouteNode naviPoiWayPoint) {
        this.naviPoiWayPoint = naviPoiWayPoint;
    }

    public int getTimeToWayPoint() {
        return this.timeToWayPoint;
    }

    public void setTimeToWayPoint(final int timeToWayPoint) {
        this.timeToWayPoint = timeToWayPoint;
    }

    public int getDistanceToWayPoint() {
        return this.distanceToWayPoint;
    }

    public void setDistanceToWayPoint(final int distanceToWayPoint) {
        this.distanceToWayPoint = distanceToWayPoint;
    }

    public int getWayPointRouteShapeIndex() {
        return this.wayPointRouteShapeIndex;
    }

    public void setWayPointRouteShapeIndex(final int wayPointRouteShapeIndex) {
        this.wayPointRouteShapeIndex = wayPointRouteShapeIndex;
    }
}
