/*
 * Bundles an array of route points, a start and an end point, two int totals and two float speeds
 * into one mutable value object. Every field is public and also exposed through a getter and
 * setter that store and return references as given, so the route array is shared with whoever
 * supplied it. The seven-argument constructor first offers the call to PatchProxy and sets fields
 * only if PatchProxy does not take it.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviStatisticsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NaviLatLng[] route;
    public NaviPoint start;
    public NaviPoint end;
    public int distance;
    public int duration;
    public float avgSpeed;
    public float maxSpeed;

    /**
     * Leaves route, start and end null, distance and duration 0, and both speeds 0.0f, so readers
     * must expect nulls.
     */
    public NaviStatisticsInfo() {
    }

    public NaviStatisticsInfo(NaviLatLng[] route, NaviPoint start, NaviPoint end, int distance, int duration, float avgSpeed, float maxSpeed) {
        Object[] args = {route, start, end, new Integer(distance), new Integer(duration), new Float(avgSpeed), new Float(maxSpeed)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy handles this constructor it returns here, and every field keeps its
        // default of null or zero instead of the passed arguments.
        if (PatchProxy.isSupport(args, this, redirect, false, "7a275348ccf85ced71485bd5cc6379d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7a275348ccf85ced71485bd5cc6379d6");
            return;
        }
        // The array reference is stored as is, not copied, so later changes to its elements by the
        // caller show through this object.
        this.route = route;
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.duration = duration;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
    }

    /**
     * Returns the stored array itself; writing into it changes this object's route.
     */
    public NaviLatLng[] getRoute() {
        return this.route;
    }

    public void setRoute(NaviLatLng[] route) {
        this.route = route;
    }

    public NaviPoint getStart() {
        return this.start;
    }

    public void setStart(NaviPoint start) {
        this.start = start;
    }

    public NaviPoint getEnd() {
        return this.end;
    }

    public void setEnd(NaviPoint end) {
        this.end = end;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getAvgSpeed() {
        return this.avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getMaxSpeed() {
        return this.maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
