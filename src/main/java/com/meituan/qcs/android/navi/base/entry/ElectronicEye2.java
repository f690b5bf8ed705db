/*
 * Carries an electronic eye's distance, speed limit and LatLng point as public fields with no
 * accessors. toString builds a one-line description, and PatchProxy can replace that method.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class ElectronicEye2 {
    public static ChangeQuickRedirect quickRedirect;
    public int distance;
    public int limitSpeed;
    public LatLng point;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "711971f4dbbb444629b631c681754b16", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "711971f4dbbb444629b631c681754b16");
        }
        // A null point prints as null, the two ints print as raw numbers, and the label drops the
        // 2 from the class name.
        return "ElectronicEye{" +
                "distance=" + this.distance +
                ", limitSpeed=" + this.limitSpeed +
                ", point=" + this.point +
                '}';
    }
}
