/*
 * Pairs a via point's coordinates with an integer index; the point starts as null.
 */
package com.tencent.tencentmap.navisdk.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class WayPoint {

    public LatLng point = null;
    public int index = 0;
}
