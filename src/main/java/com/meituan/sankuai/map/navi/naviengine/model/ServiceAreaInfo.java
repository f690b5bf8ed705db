/*
 * Describes one service area by an int type code, a name, an int distance, a NaviLatLng position
 * and an int point index. All five fields are public with a getter and setter each, and none
 * validates its value. The five-argument constructor first offers the call to PatchProxy and
 * assigns fields only when PatchProxy does not take it.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ServiceAreaInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * serverAreaType is a raw int code; this class defines no allowed values.
     */
    public int serverAreaType;
    public String name;
    public int distanceToService;
    public NaviLatLng naviLatLng;
    public int pointIndex;

    /**
     * Leaves the three ints at 0 and name and naviLatLng null.
     */
    public ServiceAreaInfo() {
    }

    /**
     * The three int parameters are split by name and naviLatLng, so their order is checked by type
     * only between groups.
     */
    public ServiceAreaInfo(int serverAreaType, String name, int distanceToService, NaviLatLng naviLatLng, int pointIndex) {
        Object[] args = {new Integer(serverAreaType), name, new Integer(distanceToService), naviLatLng, new Integer(pointIndex)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy handles the call it returns early, leaving ints 0 and references null.
        if (PatchProxy.isSupport(args, this, redirect, false, "c909e75e437f5efe021613b80d80d199", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c909e75e437f5efe021613b80d80d199");
            return;
        }
        this.serverAreaType = serverAreaType;
        this.name = name;
        this.distanceToService = distanceToService;
        this.naviLatLng = naviLatLng;
        this.pointIndex = pointIndex;
    }

    public int getServerAreaType() {
        return this.serverAreaType;
    }

    public void setServerAreaType(int serverAreaType) {
        this.serverAreaType = serverAreaType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistanceToService() {
        return this.distanceToService;
    }

    public void setDistanceToService(int distanceToService) {
        this.distanceToService = distanceToService;
    }

    public NaviLatLng getNaviLatLng() {
        return this.naviLatLng;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public int getPointIndex() {
        return this.pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }
}
