/*
 * Stores one position sample: latitude and longitude in degrees plus accuracy, speed, altitude,
 * time and bearing. The constructor writes its defaults and then the given coordinates. Setters
 * write the fields directly, except that some first ask PatchProxy whether another implementation
 * should handle the call. No setter checks ranges, so out-of-range coordinates or negative speeds
 * are stored as given.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Position fix with its own defaults. Unlike NaviMapLocation it has no provider or coordinate
 * system, and bearing is a public field.
 */
public class LocationFix {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 精度
     */
    private float accuracy;
    /**
     * 速度
     */
    private float speed;

    /**
     * 海拔
     */
    private float altitude;

    /**
     * 定位时间
     */
    private long time;

    /**
     * 方向角
     */
    public float bearing;

    /**
     * Only latitude and longitude come from the caller; every other field starts at the default
     * assigned below.
     */
    public LocationFix(double latitude, double longitude) {
        Object[] objArr = {new Double(latitude), new Double(longitude)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call goes to
        // accessDispatch and the return skips every assignment below. Speed and bearing then keep
        // Java's zero default instead of -1.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87729c5e0913cdf0999379e5869f82ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87729c5e0913cdf0999379e5869f82ee");
            return;
        }
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        this.accuracy = 0.0F;
        // Speed and bearing start at -1, while accuracy, altitude and time start at 0. A reader of
        // this fix can therefore tell a speed or bearing that setSpeed or setBearing never
        // overwrote from a real reading of 0.
        this.speed = -1.0F;
        this.altitude = 0.0F;
        this.time = 0L;
        this.bearing = -1.0F;
        // The zero defaults for the coordinates are replaced at once, so new LocationFix(31.2,
        // 121.5) reports exactly 31.2 and 121.5.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitudeDegree) {
        Object[] objArr = {new Double(latitudeDegree)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch claims this setter, the else branch is skipped and the assignment does not
        // happen here; otherwise the degree value is stored with no range check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1334fa5704e99e151a39cc8cb9d51f3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1334fa5704e99e151a39cc8cb9d51f3d");
        } else {
            this.latitude = latitudeDegree;
        }
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitudeDegree) {
        Object[] objArr = {new Double(longitudeDegree)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f801a52f7055149ba5f4fa9202ea363f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f801a52f7055149ba5f4fa9202ea363f");
        } else {
            this.longitude = longitudeDegree;
        }
    }

    /**
     * 获取精度
     *
     * @return 精度
     */
    public float getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speedMeterPerSecond) {
        this.speed = speedMeterPerSecond;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public void setAltitude(float altitudeMeter) {
        this.altitude = altitudeMeter;
    }

    public long getTime() {
        return this.time;
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * Any float is stored, including -1 or values past 360; no normalization happens.
     */
    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * Unlike setSpeed or setAltitude, this setter goes through the patch check, so the millisecond
     * value is assigned only when no patch handles the call.
     */
    public void setTime(long timeMillis) {
        Object[] objArr = {new Long(timeMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ff4cbe69aed58b2a7522dd94fceba6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ff4cbe69aed58b2a7522dd94fceba6d");
        } else {
            this.time = timeMillis;
        }
    }
}
