/*
 * Holds a latitude and longitude in degrees as a mutable, serializable value. An instance can be
 * built from two doubles, copied from another NaviLatLng, or made with no arguments, which copies
 * the fixed point returned by defauleLatlng. Getters return the fields directly. The setters store
 * values exactly as given, so keeping them within the documented ranges is up to callers.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 经纬度的实体。
 *
 */
@Keep
public class NaviLatLng implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    private double latitude;

    @Keep
    private double longitude;

    /**
     * Delegates to the copy constructor with the result of defauleLatlng(), so a new object starts
     * at latitude 40.008564 and longitude 116.487923 unless defauleLatlng is patched. The patch
     * check here runs only after that copy, so a dispatched replacement sees those values already
     * set.
     */
    public NaviLatLng() {
        this(defauleLatlng());
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviLatLng.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c90851a01c238e9b34989884040df878",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c90851a01c238e9b34989884040df878");
            return;
        }
    }

    /**
     * latlng must not be null, because reading its fields would then throw NullPointerException.
     * The two doubles are copied, so the new object does not change when latlng is changed later.
     */
    public NaviLatLng(NaviLatLng latlng) {
        Object[] os = {latlng};
        ChangeQuickRedirect changeQuickRedirect = NaviLatLng.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "220ee2cdc8b10909101c83ebf9d79a1b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "220ee2cdc8b10909101c83ebf9d79a1b");
            return;
        }
        this.latitude = latlng.latitude;
        this.longitude = latlng.longitude;
    }

    /**
     * Stores both values unchecked. For example, NaviLatLng(31.2, 121.5) gives getLatitude() 31.2
     * and getLongitude() 121.5.
     */
    public NaviLatLng(double latitude, double longitude) {
        Object[] os = {new Double(latitude), new Double(longitude)};
        ChangeQuickRedirect changeQuickRedirect = NaviLatLng.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8d84b6eb611977a680a6742b97655db6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8d84b6eb611977a680a6742b97655db6");
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }


    /**
     * 返回纬度值。
     *
     * @return 纬度，单位为度。
     */
    public double getLatitude() {
        return latitude;
    }


    /**
     * 设置纬度值。纬度范围是[-90, 90]
     *
     * @param latitude double
     */
    public void setLatitude(double latitude) {
        // The value is stored as given, so getLatitude returns exactly what was passed, even
        // outside the documented range. A dispatched patch skips the assignment.
        Object[] os = {new Double(latitude)};
        ChangeQuickRedirect changeQuickRedirect = NaviLatLng.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "33a65a81f369fde60f9c095dd2ff9803",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "33a65a81f369fde60f9c095dd2ff9803");
            return;
        }
        this.latitude = latitude;
    }


    /**
     * 返回经度。
     *
     * @return 经度，单位为度。
     */
    public double getLongitude() {
        return longitude;
    }


    /**
     * 设置经度值。经度范围是[-180, 180]
     *
     * @param longitude double
     */
    public void setLongitude(double longitude) {
        // Like setLatitude, this keeps the value unchanged, so staying within the documented range
        // is the caller's job. A dispatched patch skips the assignment.
        Object[] os = {new Double(longitude)};
        ChangeQuickRedirect changeQuickRedirect = NaviLatLng.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8aee052a76f6ce5a3c7ca03b502b8634",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8aee052a76f6ce5a3c7ca03b502b8634");
            return;
        }
        this.longitude = longitude;
    }


    /**
     * 返回默认经纬度。
     */
    public static NaviLatLng defauleLatlng() {
        // Static, so the patch check passes null where instance methods pass this, and true where
        // they pass false.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NaviLatLng.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a8eda0b8788af5a5ed2b04c027f47630",
                4611686018427387904L)) {
            return (NaviLatLng) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a8eda0b8788af5a5ed2b04c027f47630");
        }
        // Builds a new object on every call, so a caller can change the returned point without
        // affecting later defaults or the no-argument constructor.
        return new NaviLatLng(40.008564, 116.487923);
    }
}
