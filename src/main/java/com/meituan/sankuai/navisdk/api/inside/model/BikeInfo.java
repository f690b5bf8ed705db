/*
 * Holds one integer bike type, which is meant to be one of the two constants below, though the
 * setter stores any int without checking it.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class BikeInfo {
    public static final int BIKE_TYPE_BIKE = 0;
    public static final int BIKE_TYPE_ELE_BIKE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int bikeType;

    public int getBikeType() {
        return bikeType;
    }

    public void setBikeType(int bike_type) {
        this.bikeType = bike_type;
    }
}
