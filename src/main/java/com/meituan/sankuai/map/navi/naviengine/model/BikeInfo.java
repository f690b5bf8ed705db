/*
 * Wraps a single integer bike type behind a getter and setter. One constructor sets the type to 0
 * and the other takes it as an argument.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class BikeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    private int bikeType;

    public BikeInfo() {
        // hot-patch dispatch
        Object[] args = new Object[0];
        // Both constructors run the PatchProxy check first. If the check takes the call, bikeType
        // is not assigned here, so it stays at the int default of 0 in either constructor, even
        // when a value was passed.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "257c6335ea14c06e2331fc71285e7c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "257c6335ea14c06e2331fc71285e7c5a");
            return;
        }
        bikeType = 0;
    }

    public BikeInfo(int bikeType) {
        // hot-patch dispatch
        Object[] args = {bikeType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b1cfd9504e81e5c2edecf122ebaf0c4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b1cfd9504e81e5c2edecf122ebaf0c4f");
            return;
        }
        this.bikeType = bikeType;
    }

    public int getBikeType() {
        return bikeType;
    }

    public void setBikeType(int bikeType) {
        this.bikeType = bikeType;
    }
}
