/*
 * Parcelable description of one calculated route. It holds the name, distance in metres, duration
 * in seconds, toll cost, endpoints, path and alternative path points, traffic statuses, way
 * points, fork points, segments, three flags and segment point indexes. Most setters return this,
 * so a route can be built in one chained expression. setMainRoute and setGuidanceEnabled return
 * void and end a chain. Lists and the index array are stored and returned by reference without
 * copying, so a caller holding one shares it with the route.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class NaviRouteInfo implements Parcelable {
    /**
     * Route type codes; -1 marks a route whose type is not known.
     */
    public static final int ROUTE_TYPE_UNKNOWN = -1; // 未知的路线
    public static final int ROUTE_TYPE_DEFAULT = 0; // 默认路线
    public static final int ROUTE_TYPE_FASTEST = 1; //   最快
    public static final int ROUTE_TYPE_SHORTEST = 2; //  最短
    public static final int ROUTE_TYPE_AVOID_TOLL = 3; //被废弃
    public static final int ROUTE_TYPE_HIGHWAY = 4;   // 高速优先
    public static final int ROUTE_TYPE_5 = 5;
    public static final int ROUTE_TYPE_6 = 6;
    public static final int ROUTE_TYPE_7 = 7;
    public static final int ROUTE_TYPE_8 = 8;
    public static final int ROUTE_TYPE_9 = 9;

    /**
     * 当前选中的routeId
     */
    private int selectedIndex = -1;
    /**
     * 路线名，例如：大约6公里，小区内最快路线
     */
    private String routeName;
    /**
     * 到终点的预估耗时 s
     */
    private int duration;
    /**
     * 到终点的距离 m
     */
    private int distance;

    /**
     * 路线过路费
     */
    private int tollCost;
    /**
     * 路线起点
     */
    private LatLng startPoint;
    /**
     * 路线终点
     */
    private LatLng endPoint;

    /**
     * 路线轨迹点列表
     */
    private List<LatLng> pathPoints;

    /**
     * 备选路线轨迹点列表
     */
    private List<LatLng> altPathPoints;

    /**
     * 经过的途经点
     */
    private List<WayPointInfo> wayPoints;

    /**
     * 路线上的分叉点
     */
    private ArrayList<ForkPointInfo> forkPoints;

    /**
     * 路线分段列表
     */
    private ArrayList<RouteSegmentInfo> segments;

    /**
     * 路线是否偏好高速
     */
    private boolean highwayPriority;
    /**
     * 是否为主路线
     */
    private boolean mainRoute;

    /**
     * 是否支持诱导
     */
    private boolean guidanceEnabled;


    /**
     * 路线的路况
     */
    private List<TrafficStatus> trafficStatuses;

    /**
     * 路线分段点在轨迹点列表中的索引
     */
    private int[] pointIndexes;

    /**
     * Object fields start null and numeric fields start 0, except selectedIndex, which stays -1.
     */
    public NaviRouteInfo() {
        selectedIndex = -1;
    }

    /**
     * Reads in the order writeToParcel writes. Distance is read before duration, although the
     * fields are declared the other way round; keep both methods in step when adding a field.
     */
    public NaviRouteInfo(Parcel in) {
        selectedIndex = -1;
        routeName = in.readString();
        distance = in.readInt();
        duration = in.readInt();
        tollCost = in.readInt();
        selectedIndex = in.readInt();
        // readParcelable returns null where null was written, so a missing start or end point
        // stays null.
        startPoint = in.readParcelable(LatLng.class.getClassLoader());
        // createTypedArrayList returns null for a list that writeTypedList wrote as null, so a
        // null list stays null and does not become empty.
        pathPoints = in.createTypedArrayList(LatLng.CREATOR);
        altPathPoints = in.createTypedArrayList(LatLng.CREATOR);
        endPoint = in.readParcelable(LatLng.class.getClassLoader());
        trafficStatuses = in.createTypedArrayList(TrafficStatus.CREATOR);
        wayPoints = in.createTypedArrayList(WayPointInfo.CREATOR);
        forkPoints = in.createTypedArrayList(ForkPointInfo.CREATOR);
        segments = in.createTypedArrayList(RouteSegmentInfo.CREATOR);
        // Each flag is one byte; 0 means false and any other value means true.
        this.highwayPriority = in.readByte() != 0;
        this.guidanceEnabled = in.readByte() != 0;
        this.mainRoute = in.readByte() != 0;
        // createIntArray returns null when writeIntArray was given null.
        this.pointIndexes = in.createIntArray();
    }

    public static final Creator<NaviRouteInfo> CREATOR = new Creator<NaviRouteInfo>() {
        @Override
        public NaviRouteInfo createFromParcel(Parcel in) {
            return new NaviRouteInfo(in);
        }

        @Override
        public NaviRouteInfo[] newArray(int size) {
            return new NaviRouteInfo[size];
        }
    };

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns this for chaining, for example new
     * NaviRouteInfo().setRouteName(n).setDistance(6000).setDuration(600).
     */
    public NaviRouteInfo setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public String getRouteName() {
        return routeName;
    }

    public NaviRouteInfo setRouteName(String routeName) {
        this.routeName = routeName;
        return this;
    }

    public int getTollCost() {
        return tollCost;
    }

    public NaviRouteInfo setTollCost(int tollCost) {
        this.tollCost = tollCost;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public NaviRouteInfo setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getDistance() {
        return distance;
    }

    public NaviRouteInfo setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public NaviRouteInfo setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public List<LatLng> getPathPoints() {
        return pathPoints;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getPathPoints.
     */
    public NaviRouteInfo setPathPoints(List<LatLng> pathPoints) {
        this.pathPoints = pathPoints;
        return this;
    }

    public List<WayPointInfo> getWayPoints() {
        return wayPoints;
    }

    public NaviRouteInfo setWayPoints(List<WayPointInfo> wayPoints) {
        this.wayPoints = wayPoints;
        return this;
    }

    public boolean isMainRoute() {
        return mainRoute;
    }

    /**
     * Returns void, unlike most setters, so it needs its own statement after a chain.
     */
    public void setMainRoute(boolean mainRoute) {
        this.mainRoute = mainRoute;
    }

    public boolean isGuidanceEnabled() {
        return guidanceEnabled;
    }

    public void setGuidanceEnabled(boolean guidanceEnabled) {
        this.guidanceEnabled = guidanceEnabled;
    }

    public ArrayList<ForkPointInfo> getForkPoints() {
        return forkPoints;
    }

    public NaviRouteInfo setForkPoints(ArrayList<ForkPointInfo> forkPoints) {
        this.forkPoints = forkPoints;
        return this;
    }

    public ArrayList<RouteSegmentInfo> getSegments() {
        return segments;
    }

    public NaviRouteInfo setSegments(ArrayList<RouteSegmentInfo> segments) {
        this.segments = segments;
        return this;
    }

    /**
     * 备选路线轨迹点
     */
    public List<LatLng> getAltPathPoints() {
        return altPathPoints;
    }

    public NaviRouteInfo setAltPathPoints(List<LatLng> altPathPoints) {
        this.altPathPoints = altPathPoints;
        return this;
    }

    public List<TrafficStatus> getTrafficStatuses() {
        return trafficStatuses;
    }

    public NaviRouteInfo setTrafficStatuses(List<TrafficStatus> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
        return this;
    }

    public boolean isHighwayPriority() {
        return highwayPriority;
    }

    public NaviRouteInfo setHighwayPriority(boolean highwayPriority) {
        this.highwayPriority = highwayPriority;
        return this;
    }

    /**
     * Returned without copying, so writing into the array changes this route.
     */
    public int[] getPointIndexes() {
        return pointIndexes;
    }

    public NaviRouteInfo setPointIndexes(int[] pointIndexes) {
        this.pointIndexes = pointIndexes;
        return this;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public NaviRouteInfo setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel format, and the Parcel constructor must read in the
        // same sequence. Swapping distance and duration on one side only would turn a 6000 m
        // distance into a 6000 s duration.
        dest.writeString(routeName);
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeInt(tollCost);
        dest.writeInt(selectedIndex);
        // The write flags are passed on so nested LatLng values are written under the same flags.
        dest.writeParcelable(startPoint, flags);
        dest.writeTypedList(pathPoints);
        dest.writeTypedList(altPathPoints);
        dest.writeParcelable(endPoint, flags);
        dest.writeTypedList(trafficStatuses);
        dest.writeTypedList(wayPoints);
        dest.writeTypedList(forkPoints);
        dest.writeTypedList(segments);
        // Booleans are written as 1 or 0 bytes, which the reader turns back into booleans by
        // comparing with 0.
        dest.writeByte((byte) (this.highwayPriority ? 1 : 0));
        dest.writeByte((byte) (this.guidanceEnabled ? 1 : 0));
        dest.writeByte((byte) (this.mainRoute ? 1 : 0));
        dest.writeIntArray(this.pointIndexes);
    }
}
