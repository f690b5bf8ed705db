package com.tencent.map.navi.data;

/**
 * Stand-in for the Tencent navigation SDK's RouteChangedReason: why the followed route changed (picked on the map, set by the app, a faster route, driving onto another route, a closed road, a changed restriction).
 */
public enum RouteChangedReason {
    Unknown, ByClicked, ByApi, Faster, DrivingIn, RoadClosed, LimitChanged
}
