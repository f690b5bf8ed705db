/*
 * Plain data holder for a door entry: two identifying strings, a name and a point coordinate,
 * filled either through the four-argument constructor or through the setters.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviAoiDoor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mid;
    private String dataVersion;
    private String name;
    private NaviPoint coord;

    /**
     * The no-argument constructor leaves every field null, so each getter can return null until
     * its setter runs.
     */
    public NaviAoiDoor(){

    }

    /**
     * Argument order differs from field declaration order: the coordinate comes second and the
     * name comes last. If the patch hook handles the call, none of the fields are assigned.
     */
    public NaviAoiDoor(String mid, NaviPoint coord, String dataVersion, String name) {
        if (PatchProxy.isSupport(new Object[]{mid, coord, dataVersion, name}, this, changeQuickRedirect, false, "9a6adcf9165ff6296c9f899c954193cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mid, coord, dataVersion, name}, this, changeQuickRedirect, false, "9a6adcf9165ff6296c9f899c954193cb");
            return;
        }
        this.mid = mid;
        this.coord = coord;
        this.dataVersion = dataVersion;
        this.name = name;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NaviPoint getCoord() {
        return coord;
    }

    public void setCoord(NaviPoint coord) {
        this.coord = coord;
    }
}
