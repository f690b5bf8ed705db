/*
 * Describes one waypoint with three int indices, a NaviPoint, and an int time and distance to it.
 * Fields are public; five of the six have a getter and setter, while naviPoint has only a getter.
 * The six-argument constructor first offers the call to PatchProxy and assigns fields only when
 * PatchProxy does not take it.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviWayPoint {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int distanceToWayPoint;
    public int linkIndex;
    public NaviPoint naviPoint;
    public int pointIndex;
    public int timeToWayPoint;
    public int wayPointIndex;

    /**
     * Leaves the five ints at 0 and naviPoint null.
     */
    public NaviWayPoint() {
    }

    /**
     * Parameter order is pointIndex, linkIndex, wayPointIndex, naviPoint, timeToWayPoint,
     * distanceToWayPoint, unlike the field declaration order; the four leading ints are easy to
     * swap without a compile error.
     */
    public NaviWayPoint(int pointIndex, int linkIndex, int wayPointIndex, NaviPoint naviPoint, int timeToWayPoint, int distanceToWayPoint) {
        Object[] args = {new Integer(pointIndex), new Integer(linkIndex), new Integer(wayPointIndex), naviPoint, new Integer(timeToWayPoint), new Integer(distanceToWayPoint)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy takes this constructor it returns early, leaving every int 0 and
        // naviPoint null.
        if (PatchProxy.isSupport(args, this, redirect, false, "f6b38311c0251f2aef86d95434717e26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f6b38311c0251f2aef86d95434717e26");
            return;
        }
        this.pointIndex = pointIndex;
        this.linkIndex = linkIndex;
        this.wayPointIndex = wayPointIndex;
        this.naviPoint = naviPoint;
        this.timeToWayPoint = timeToWayPoint;
        this.distanceToWayPoint = distanceToWayPoint;
    }

    public int getPointIndex() {
        return this.pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getLinkIndex() {
        return this.linkIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public int getWayPointIndex() {
        return this.wayPointIndex;
    }

    public void setWayPointIndex(int wayPointIndex) {
        this.wayPointIndex = wayPointIndex;
    }

    /**
     * No setter exists for naviPoint, so after construction it changes only by assigning the
     * public field directly.
     */
    public NaviPoint getNaviPoint() {
        return this.naviPoint;
    }

    public int getTimeToWayPoint() {
        return this.timeToWayPoint;
    }

    public void setTimeToWayPoint(int timeToWayPoint) {
        this.timeToWayPoint = timeToWayPoint;
    }

    public int getDistanceToWayPoint() {
        return this.distanceToWayPoint;
    }

    public void setDistanceToWayPoint(int distanceToWayPoint) {
        this.distanceToWayPoint = distanceToWayPoint;
    }
}
