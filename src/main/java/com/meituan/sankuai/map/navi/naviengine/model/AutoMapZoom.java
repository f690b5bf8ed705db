/*
 * Holds one zoom setting for a route: a route id, a coordinate index with its point, a zoom range
 * and an integer type, kept in public fields that callers may use directly or through the getters
 * and setters. The full constructor first offers the call to PatchProxy and fills the fields only
 * when that check declines it. The no-arg constructor skips the check and leaves every field at
 * its default.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class AutoMapZoom {
    public static ChangeQuickRedirect changeQuickRedirect;
    public  int type;//1 支持配置边界，0不支持配置边界
    public  int coordIndex;
    public  float minZoom;
    public  float maxZoom;
    public  NaviLatLng point;
    public  String routeId;

    public AutoMapZoom() {
    }

    /**
     * minZoom and maxZoom are adjacent float parameters, so passing them in swapped order still
     * compiles. Nothing here checks that minZoom is at most maxZoom.
     */
    public AutoMapZoom(int type, int coordIndex, NaviLatLng point, float minZoom, float maxZoom, String routeId) {
        // hot-patch dispatch
        Object[] args = {type, coordIndex, point, minZoom, maxZoom, routeId};
        // If a redirect claims the call, the early return leaves every field at its Java default
        // (0, 0.0f or null) instead of the arguments.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3f542f5fdca4aa0e4c25c566a3314475", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3f542f5fdca4aa0e4c25c566a3314475");
            return;
        }
        this.type = type;
        this.coordIndex = coordIndex;
        this.point = point;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.routeId = routeId;
    }

    public NaviLatLng getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
