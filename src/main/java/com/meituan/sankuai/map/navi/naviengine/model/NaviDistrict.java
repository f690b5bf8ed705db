/*
 * Pairs a shape-point index on a route with three administrative regions: province, prefecture and
 * county. It is a plain mutable holder. Its fields are filled either all at once by the
 * four-argument constructor or one at a time through the setters, and read back unchanged through
 * the getters. The no-argument constructor leaves the index at 0 and every region null, so readers
 * must null-check each NaviAdmin.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 行政区域信息
 */
@Keep
public class NaviDistrict {
    /**
     * Shared by every instance. Each patchable method passes it to PatchProxy, which decides
     * whether a replacement body runs instead of the one written here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	private int coordIndex;// 形状点索引
	private NaviAdmin provAdmin;// 省级行政区
	private NaviAdmin cityAdmin;// 地级行政区
	private NaviAdmin countryAdmin;// 县级行政区

    public NaviDistrict() {
    }

    /**
     * Stores the NaviAdmin arguments by reference, so this object and the caller share them. If
     * PatchProxy.isSupport accepts the boxed arguments, accessDispatch runs and the early return
     * skips every assignment below, so the index stays 0 and the regions stay null.
     */
    public NaviDistrict(int coordIndex, NaviAdmin provAdmin, NaviAdmin cityAdmin, NaviAdmin countryAdmin) {
        Object[] os = {new Integer(coordIndex), provAdmin, cityAdmin, countryAdmin};
        ChangeQuickRedirect changeQuickRedirect = NaviDistrict.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ba41dc178cc41b6144e74666d5ba35c3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ba41dc178cc41b6144e74666d5ba35c3");
            return;
        }
        this.coordIndex = coordIndex;
        this.provAdmin = provAdmin;
        this.cityAdmin = cityAdmin;
        this.countryAdmin = countryAdmin;
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public NaviAdmin getProvAdmin() {
        return provAdmin;
    }

    public void setProvAdmin(NaviAdmin provAdmin) {
        this.provAdmin = provAdmin;
    }

    public NaviAdmin getCityAdmin() {
        return cityAdmin;
    }

    public void setCityAdmin(NaviAdmin cityAdmin) {
        this.cityAdmin = cityAdmin;
    }

    public NaviAdmin getCountryAdmin() {
        return countryAdmin;
    }

    public void setCountryAdmin(NaviAdmin countryAdmin) {
        this.countryAdmin = countryAdmin;
    }

}
