package com.tencent.map.navi.data;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Stand-in for the Tencent navigation SDK's ElectronicEye: the next traffic camera ahead, its
 * distance in metres, its speed limit and its position.
 */
public class ElectronicEye {
    private final int distance;
    private final int limitSpeed;
    private final LatLng point;

    public ElectronicEye(int distance, int limitSpeed, LatLng point) {
        this.distance = distance;
        this.limitSpeed = limitSpeed;
        this.point = point;
    }

    public int getDistance() { return distance; }
    public int getLimitSpeed() { return limitSpeed; }
    public LatLng getPoint() { return point; }
}
