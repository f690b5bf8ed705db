package com.sankuai.meituan.mapsdk.maps.model;

/** Stand-in for the maker's map SDK: a location fix as the map reads it. */
public interface MapLocation {
    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getBearing();

    float getSpeed();
}
