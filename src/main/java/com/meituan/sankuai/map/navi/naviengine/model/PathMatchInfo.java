/*
 * Holds one match result: a route id, a coordinate index, a link index, a float bearing and an int
 * match type, in private fields with getters only. The no-argument constructor fills -1 into every
 * number and "" into the route id instead of Java defaults, while the five-argument constructor
 * stores its inputs unchecked. Both constructors first offer the call to PatchProxy.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PathMatchInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private float bearing;
    private int coordIndex;
    private int linkIndex;
    private int matchType;
    private String routeId;

    /**
     * Sets -1 for both indices, the bearing and the match type, plus "" for the id, so an unfilled
     * instance can be told apart from one whose index is really 0.
     */
    public PathMatchInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy handles this constructor it returns before the -1 values are set, so
        // routeId stays null and the numbers stay 0.
        if (PatchProxy.isSupport(args, this, redirect, false, "acd67c035b4658af582e814cac1090c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "acd67c035b4658af582e814cac1090c8");
            return;
        }
        this.routeId = "";
        this.coordIndex = -1;
        this.linkIndex = -1;
        this.bearing = -1.0f;
        this.matchType = -1;
    }

    /**
     * Stores all five values as given; a negative index or null routeId is accepted.
     */
    public PathMatchInfo(String routeId, int coordIndex, int linkIndex, float bearing, int matchType) {
        Object[] args = {routeId, new Integer(coordIndex), new Integer(linkIndex), new Float(bearing), new Integer(matchType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ae148bc751075a07291ee61206ab7613", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ae148bc751075a07291ee61206ab7613");
            return;
        }
        this.routeId = routeId;
        this.coordIndex = coordIndex;
        this.linkIndex = linkIndex;
        this.bearing = bearing;
        this.matchType = matchType;
    }

    public String getRouteId() {
        return this.routeId;
    }

    public int getCoordIndex() {
        return this.coordIndex;
    }

    public int getLinkIndex() {
        return this.linkIndex;
    }

    public float getBearing() {
        return this.bearing;
    }

    public int getMatchType() {
        return this.matchType;
    }
}
