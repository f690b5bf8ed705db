package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Stand-in for the Tencent map SDK's navigation camera target: centre, scale, rotation, and when it was taken. */
public class NavAutoAnimParam {
    public LatLng center;
    public float scale;
    public float rotateAngle;
    public long endTime;
}
