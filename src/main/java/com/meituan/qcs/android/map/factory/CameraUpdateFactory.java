/*
 * Builds the two kinds of CameraUpdate. The fields of the kind not chosen are left null or 0, so a
 * reader tells the kinds apart by whether target or bounds is set.
 */
package com.meituan.qcs.android.map.factory;

import com.meituan.qcs.android.map.model.CameraUpdate;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.LatLngBounds;

/**
 * Makes the camera moves that QcsMap.moveCamera and animateCamera take.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0, 0, 0, 0);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingRight,
                                               int paddingTop, int paddingBottom) {
        // The padding order is left, right, top, bottom, the same as CameraUpdate's constructor,
        // not Android's usual left, top, right, bottom.
        return new CameraUpdate(null, 0f, bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }
}
