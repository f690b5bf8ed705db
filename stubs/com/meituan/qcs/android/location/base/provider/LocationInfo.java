package com.meituan.qcs.android.location.base.provider;

import android.location.Location;

/**
 * Stand-in for the maker's older location library: one fix.
 */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float speed;
    public float bearing;
    public double altitude;
    public long time;
    public String provider;

    public LocationInfo(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
        this.altitude = location.getAltitude();
        this.time = location.getTime();
        this.provider = location.getProvider();
    }
}
