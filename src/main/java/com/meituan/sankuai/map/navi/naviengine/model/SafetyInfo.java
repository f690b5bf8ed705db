/*
 * Pairs one NaviLatLng with an array of SingleSafetyInfo entries, as public fields with a getter
 * and setter for each that store references without copying or checking.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class SafetyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NaviLatLng naviLatLng;
    public SingleSafetyInfo[] singleSafetyInfos;

    /**
     * Leaves both fields null.
     */
    public SafetyInfo() {
    }

    public SafetyInfo(NaviLatLng naviLatLng, SingleSafetyInfo[] singleSafetyInfos) {
        Object[] args = {naviLatLng, singleSafetyInfos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy takes this constructor it returns early, and both fields remain null.
        if (PatchProxy.isSupport(args, this, redirect, false, "bcbab9685ddfb9c558b7bbab0b37cbe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bcbab9685ddfb9c558b7bbab0b37cbe0");
            return;
        }
        this.naviLatLng = naviLatLng;
        this.singleSafetyInfos = singleSafetyInfos;
    }

    public NaviLatLng getNaviLatLng() {
        return this.naviLatLng;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public SingleSafetyInfo[] getSingleSafetyInfos() {
        return this.singleSafetyInfos;
    }

    public void setSingleSafetyInfos(SingleSafetyInfo[] singleSafetyInfos) {
        this.singleSafetyInfos = singleSafetyInfos;
    }
}
