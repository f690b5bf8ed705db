package com.meituan.qcs.r.plugins.utils;

import android.location.Location;

public class LatLng {

    public double latitude;
    public double longitude;


    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng{" + "latitude=" + latitude + ", longitude=" + longitude + '}';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        LatLng latLng = (LatLng) other;
        float[] distances = new float[1];
        Location.distanceBetween(latLng.latitude, latLng.longitude, this.latitude, this.longitude, distances);
        // 小于1米就认为是相同的位置
        return distances[0] < 1;
    }

    @Override
    public int hashCode() {
        // equals() treats positions less than 1 metre apart as the same, so no hash derived from
        // the coordinates can agree with it; all instances share one hash code.
        return 0;
    }
}
