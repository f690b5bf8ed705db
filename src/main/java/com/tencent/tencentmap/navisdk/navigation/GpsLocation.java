/*
 * A mutable record of one location fix, with public fields and getters. getBearing returns the
 * direction field and getSpeed returns velocity. isEquals compares fixes by value. isFromGps
 * classifies a fix by the text of its provider.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.navisdk.navigation.internal.StringUtil;

public class GpsLocation {
    public static final int ERROR_TYPE_BAD_JSON = 2;
    public static final int ERROR_TYPE_NETWORK = 1;
    public static final int ERROR_TYPE_OK = 0;
    public static final int ERROR_TYPE_UNKNOWN = 404;
    public static final int ERROR_TYPE_WGS84 = 4;
    public static final String GPS_PROVIDER = "gps";
    public static final int GPS_STATUS_AVAILABLE = 3;
    public static final int GPS_STATUS_DENIED = 2;
    public static final int GPS_STATUS_DISABLED = 0;
    public static final int GPS_STATUS_ENABLED = 1;
    public static final int GPS_STATUS_UNAVAILABLE = 4;
    public static final int GPS_STATUS_UNKNOWN = -1;
    public static final String NETWORK_PROVIDER = "network";
    public float accuracy = 0.0f;
    public double altitude = 0.0d;
    /**
     * direction and phoneDirection start at -1, while the other numeric fields start at 0.
     */
    public float direction = -1.0f;
    public double latitude = 0.0d;
    public double longitude = 0.0d;
    public float phoneDirection = -1.0f;
    public String provider = "";
    public long time = 0;
    public float velocity = 0.0f;

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public float getBearing() {
        return this.direction;
    }

    public float getSpeed() {
        return this.velocity;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public long getTime() {
        return this.time;
    }

    public String getProvider() {
        return this.provider;
    }

    public double getAltitude() {
        return this.altitude;
    }

    /**
     * getName and getCity always return null.
     */
    public String getName() {
        return null;
    }

    public String getCity() {
        return null;
    }

    /**
     * The check uses exact == on latitude, longitude, direction, altitude, accuracy and velocity.
     * It ignores time, provider and phoneDirection, so two fixes taken at different times with the
     * same values count as equal. A null argument gives false.
     */
    public boolean isEquals(GpsLocation gpsLocation) {
        if (gpsLocation == null || this.latitude != gpsLocation.latitude || this.longitude != gpsLocation.longitude || this.direction != gpsLocation.direction || this.altitude != gpsLocation.altitude || this.accuracy != gpsLocation.accuracy || this.velocity != gpsLocation.velocity) {
            return false;
        }
        return true;
    }

    public boolean isFromGps() {
        // A null or empty provider returns false before lowercasing, so toLowerCase is never
        // called on null.
        if (StringUtil.isEmpty(this.provider)) {
            return false;
        }
        // This is a case-insensitive substring match. Both "GPS" and "fused_gps" count as from
        // GPS, and "network" does not.
        return this.provider.toLowerCase().contains(GPS_PROVIDER);
    }
}
