package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for TODO.
 */
public class LatLng {
}
