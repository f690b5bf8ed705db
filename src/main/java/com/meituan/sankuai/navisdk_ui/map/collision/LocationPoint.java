/*
 * Mutable pairing of a screen Point with its LatLng and a path index; the fields are public, so
 * the accessors are conveniences, and the two static getters let callers read from a possibly null
 * LocationPoint without checking it first.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import android.graphics.Point;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class LocationPoint {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Point point;
    public int pathIndex;
    public LatLng latLng;

    public LocationPoint() {
    }

    public LocationPoint(Point point, LatLng latLng) {
        Object[] params = {point, latLng};
        // If a PatchProxy redirect is supported the body is skipped, leaving point and latLng
        // null.
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b74b5546e4f22362c4497d54128415ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b74b5546e4f22362c4497d54128415ee");
            return;
        }
        this.point = point;
        this.latLng = latLng;
    }

    public int getPathIndex() {
        return this.pathIndex;
    }

    public void setPathIndex(int pathIndex) {
        this.pathIndex = pathIndex;
    }

    /**
     * Returns null for a null argument; otherwise returns the field as it is, which may itself be
     * null.
     */
    public static Point getPoint(LocationPoint locationPoint) {
        if (locationPoint == null) {
            return null;
        }
        return locationPoint.point;
    }

    public static LatLng getLatLng(LocationPoint locationPoint) {
        if (locationPoint == null) {
            return null;
        }
        return locationPoint.latLng;
    }
}
