/*
 * NaviRoute wraps a RouteData and answers route queries, mostly returning null or 0 when the data
 * is missing. getRoutePoints and getWayPoints use the NaviRouteProxy only when one is set and
 * Global.getDidiTraverId() is non-empty. Otherwise they convert routeData's GeoPoints to LatLng
 * through NaviLog.toLatLng. Several segment methods read routeData.segments directly, so they need
 * both routeData and its segments list to be non-null.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteItem;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteData;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal.WayPointData;
import com.tencent.tencentmap.navisdk.navigation.internal.StringUtil;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviLog;

import java.util.ArrayList;
import java.util.List;

public class NaviRoute {
    /**
     * Setting this field does not switch the point source on its own. The traveler id from Global
     * must also be non-empty.
     */
    private NaviRouteProxy routeProxy = null;
    public RouteData routeData = null;

    public NaviRoute(RouteData routeData) {
        this.routeData = routeData;
    }

    public String getRouteId() {
        if (this.routeData == null) {
            return null;
        }
        return this.routeData.getRouteId();
    }

    public LatLng getRouteStartPoint() {
        if (this.routeData == null || this.routeData.startPoint == null) {
            return null;
        }
        // Returns null when the start point is absent; getRouteDestPoint does the same for the
        // destination.
        return NaviLog.toLatLng(this.routeData.startPoint.point);
    }

    public LatLng getRouteDestPoint() {
        if (this.routeData == null || this.routeData.destPoint == null) {
            return null;
        }
        return NaviLog.toLatLng(this.routeData.destPoint.point);
    }

    public String getDynamicPreRouteid() {
        if (this.routeData == null || this.routeData.dynamicInfo == null) {
            return null;
        }
        return this.routeData.dynamicInfo.preRouteId;
    }

    public int getDynamicValidTime() {
        // Returns 0 when no dynamic info is present.
        if (this.routeData == null || this.routeData.dynamicInfo == null) {
            return 0;
        }
        return this.routeData.dynamicInfo.validTime;
    }

    public List<LatLng> getRoutePoints() {
        int i = 0;
        // Local data is used when either condition holds. For example, a proxy that is set while
        // the traveler id is empty still takes the local branch.
        if (this.routeProxy == null || StringUtil.isEmpty(Global.getDidiTraverId())) {
            NaviLog.log("NaviRoute getRoutePoints normal");
            if (this.routeData == null || this.routeData.points == null) {
                return null;
            }
            ArrayList<GeoPoint> points = this.routeData.points;
            int size = points.size();
            // Both a null and an empty point list give null, not an empty list.
            if (size == 0) {
                return null;
            }
            List<LatLng> result = new ArrayList<>(size);
            while (i < size) {
                GeoPoint geoPoint = points.get(i);
                // Null GeoPoints and failed conversions are skipped, so 5 points with one null
                // entry yield 4 LatLngs.
                if (geoPoint != null) {
                    LatLng latLng = NaviLog.toLatLng(geoPoint);
                    if (latLng != null) {
                        result.add(latLng);
                    }
                }
                i++;
            }
            return result;
        }
        NaviLog.log("NaviRoute getRoutePoints proxy");
        return this.routeProxy.getRoutePoints();
    }

    public String getRouteRecommendMsg() {
        return this.routeData == null ? null : this.routeData.recommendMsg;
    }

    public boolean isRouteTypePersonal() {
        // routeData must be non-null here, because it is dereferenced without a check.
        return RouteData.RouteType.PERSONAL == this.routeData.routeType;
    }

    public List<String> getRoadNames() {
        if (this.routeData == null) {
            return null;
        }
        List<String> roadNames = new ArrayList<>();
        int size = this.routeData.segments.size();
        for (int i = 0; i < size; i++) {
            // Each item is cast to RouteSegment to read roadName. Null items are skipped, so the
            // list can be shorter than the segment count.
            RouteItem routeItem = (RouteItem) this.routeData.segments.get(i);
            if (routeItem != null) {
                roadNames.add(((RouteSegment) routeItem).roadName);
            }
        }
        return roadNames;
    }

    public List<WayPoint> getWayPoints() {
        if (this.routeProxy == null || StringUtil.isEmpty(Global.getDidiTraverId())) {
            NaviLog.log("NaviRoute getWayPoints normal");
            if (this.routeData == null) {
                return null;
            }
            List<WayPointData> list = this.routeData.wayPoints;
            if (list == null) {
                return null;
            }
            int size = list.size();
            if (size <= 0) {
                return null;
            }
            // Waypoint indices point into this list, so without route points no waypoint can be
            // resolved.
            ArrayList<GeoPoint> points = this.routeData.points;
            if (points == null || points.size() == 0) {
                return null;
            }
            List<WayPoint> result = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                WayPointData wayPointData = list.get(i);
                // Waypoints whose pointIndex falls outside 0 to points.size()-1 are dropped. With
                // 100 points and indices 10, 120 and -1, one WayPoint at index 10 is returned. If
                // every index is dropped, the result is an empty list rather than null.
                if (wayPointData != null && wayPointData.pointIndex >= 0 && wayPointData.pointIndex < points.size()) {
                    WayPoint wayPoint = new WayPoint();
                    wayPoint.index = wayPointData.pointIndex;
                    wayPoint.point = NaviLog.toLatLng(points.get(wayPointData.pointIndex));
                    result.add(wayPoint);
                }
            }
            return result;
        }
        NaviLog.log("NaviRoute getWayPoints proxy");
        return this.routeProxy.getWayPoints();
    }

    public int getTime() {
        return this.routeData == null ? 0 : this.routeData.time;
    }

    public int getSegmentSize() {
        return this.routeData == null ? 0 : this.routeData.segments.size();
    }

    public int getSegmentDistance(int i) {
        // An out-of-range index returns 0, as does a null segment entry. routeData itself must be
        // non-null.
        if (i < 0 || i >= this.routeData.segments.size()) {
            return 0;
        }
        RouteItem routeItem = (RouteItem) this.routeData.segments.get(i);
        return routeItem == null ? 0 : ((RouteSegment) routeItem).distance;
    }

    public ArrayList<Integer> getRouteTrafficIndex() {
        return this.routeData == null ? null : this.routeData.trafficIndex;
    }

    public void setRouteProxy(NaviRouteProxy proxy) {
        // The log shows true when the proxy is being cleared.
        NaviLog.log("NaviRoute setRouteProxy proxy:" + (proxy == null));
        this.routeProxy = proxy;
    }

    public boolean hasRouteProxy() {
        return this.routeProxy != null;
    }

    public String getDistanceInfo() {
        return this.routeData == null ? null : this.routeData.distanceInfo;
    }

    public boolean hasFeeSegment() {
        // Only a feeFlag of exactly 1 counts as a fee segment.
        return this.routeData != null && this.routeData.feeFlag == 1;
    }
}
