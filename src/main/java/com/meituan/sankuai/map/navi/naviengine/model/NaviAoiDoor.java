/*
 * Describes one door by mid, coordinate, dataVersion string and name, as a mutable record whose
 * public fields are mirrored by plain getters and setters. The empty constructor leaves all four
 * references null, so readers must handle a missing coordinate or name. The four-argument
 * constructor and the setters store each reference unchanged, so a NaviLatLng passed in is shared
 * with the caller, not copied.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviAoiDoor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mid;
    public NaviLatLng coord;
    public String dataVersion;
    public String name;

    public NaviAoiDoor() {
    }

    /**
     * Guarded by the PatchProxy check: if a patch handles the call, none of the four fields is
     * assigned here.
     */
    public NaviAoiDoor(String mid, NaviLatLng coord, String dataVersion, String name) {
        Object[] args = {mid, coord, dataVersion, name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "18171465ba7a3d6484bcb32adf20c39e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "18171465ba7a3d6484bcb32adf20c39e");
            return;
        }
        this.mid = mid;
        this.coord = coord;
        this.dataVersion = dataVersion;
        this.name = name;
    }

    public String getMid() {
        return this.mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public NaviLatLng getCoord() {
        return this.coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
