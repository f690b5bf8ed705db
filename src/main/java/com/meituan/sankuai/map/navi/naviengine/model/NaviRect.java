/*
 * Holds a bounding box as two corner points, minLatLng and maxLatLng; NaviPath stores one of these
 * in its pathRect field.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviRect {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    public NaviLatLng minLatLng;
    @Keep
    public NaviLatLng maxLatLng;

    /**
     * Leaves both corners null, so callers must set them before reading coordinates from them.
     */
    public NaviRect() {
    }

    /**
     * Stores both corners by reference; nothing compares the two corners or checks them for null,
     * so the caller alone keeps them consistent.
     */
    public NaviRect(NaviLatLng minLatLng, NaviLatLng maxLatLng) {
        if (PatchProxy.isSupport(new Object[]{minLatLng, maxLatLng}, this, changeQuickRedirect, false, "6ce3f757bbe1d920da91a0d6663f830c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{minLatLng, maxLatLng}, this, changeQuickRedirect, false, "6ce3f757bbe1d920da91a0d6663f830c");
            return;
        }
        this.minLatLng = minLatLng;
        this.maxLatLng = maxLatLng;
    }

    public NaviLatLng getMinLatLng() {
        return this.minLatLng;
    }

    public void setMinLatLng(NaviLatLng minLatLng) {
        this.minLatLng = minLatLng;
    }

    public NaviLatLng getMaxLatLng() {
        return this.maxLatLng;
    }

    public void setMaxLatLng(NaviLatLng maxLatLng) {
        this.maxLatLng = maxLatLng;
    }
}
