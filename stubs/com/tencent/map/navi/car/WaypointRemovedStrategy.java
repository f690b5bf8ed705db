package com.tencent.map.navi.car;

/**
 * Stand-in for the Tencent navigation SDK's WaypointRemovedStrategy: whether a passed waypoint drops out of the route by itself or only when the app removes it.
 */
public enum WaypointRemovedStrategy {
    Default, Manually
}
