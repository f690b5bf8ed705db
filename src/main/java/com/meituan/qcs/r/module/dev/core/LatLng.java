/*
 * Immutable latitude/longitude pair with component-wise addition and subtraction, a range check,
 * Parcel support, and an equality that treats points under one metre apart as the same point.
 * Equality measures distance through android.location.Location instead of comparing fields.
 */
package com.meituan.qcs.r.module.dev.core;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {
    // 纬度
    public final double latitude;

    // 经度
    public final double longitude;

    /**
     * 创建经纬度对象
     * @param latitude 纬度，取值范围-90~90
     * @param longitude 经度，取值范围-180~180
     */
    public LatLng(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Adds component-wise, e.g. (1.0, 2.0) plus (0.5, -1.0) gives (1.5, 1.0); a null argument
     * yields null instead of throwing. Results are not range-checked, so call isValid where that
     * matters.
     */
    public LatLng plus(LatLng coordinate) {
        return coordinate == null ? null : new LatLng(latitude + coordinate.latitude,
                longitude + coordinate.longitude);
    }

    public LatLng minus(LatLng coordinate) {
        return coordinate == null ? null : new LatLng(latitude - coordinate.latitude,
                longitude - coordinate.longitude);
    }

    @Override
    public String toString() {
        return "LatLng{latitude=" + latitude + ", longitude=" + longitude + '}';
    }

    /**
     * distanceBetween writes the distance in metres into the array's first slot, so points about
     * 0.5 m apart are equal and points 1.5 m apart are not. Because this is a threshold, equality
     * is not transitive.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        LatLng latLng = (LatLng) o;
        float[] firstDistance = new float[1];
        android.location.Location
                .distanceBetween(latLng.latitude, latLng.longitude, latitude, longitude, firstDistance);
        return firstDistance[0] < 1.0f;
    }

    @Override
    public int hashCode() {
        // equals compares by distance, so chains of nearby points can link any two values;
        // only a constant hash stays consistent with it.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Latitude is written before longitude; readLatLng must read in the same order or the two
     * values swap when unparcelled.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {

        @Override
        public LatLng createFromParcel(Parcel in) {
            return readLatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return newLatLngArray(size);
        }

        private LatLng readLatLng(Parcel in) {
            double latitude = in.readDouble();
            double longitude = in.readDouble();
            return new LatLng(latitude, longitude);
        }

        private LatLng[] newLatLngArray(int size) {
            return new LatLng[size];
        }
    };

    /**
     * NaN fails every comparison, so the range tests alone would let it through; the explicit NaN
     * checks reject it. Bounds are inclusive: latitude 90 is valid and 90.0001 is not.
     */
    public boolean isValid() {
        return !(longitude < -180.0) && !(longitude > 180.0) &&
                !Double.isNaN(longitude) && !Double.isInfinite(longitude) &&
                !(latitude < -90.0) && !(latitude > 90.0) &&
                !Double.isNaN(latitude) && !Double.isInfinite(latitude);
    }
}
