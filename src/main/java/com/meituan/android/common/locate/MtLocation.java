package com.meituan.android.common.locate;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

/**
 * A location fix of the Meituan location SDK: an Android {@link Location} with the SDK's own
 * accessors. The fix's source ("mars", "gears", ...) and coordinate system ("gps", "mars") travel
 * in its extras under "from" and "coordtype". The one-letter members are the shrunk names that
 * some callers use for the same fields.
 */
public class MtLocation extends Location {
    public MtLocation(String provider) {
        super(provider);
    }

    public MtLocation(Location location) {
        super(location);
    }

    public double getLat() {
        return getLatitude();
    }

    public double getLng() {
        return getLongitude();
    }

    public double getLon() {
        return getLongitude();
    }

    public float getAcc() {
        return getAccuracy();
    }

    public float getLocAccuracy() {
        return getAccuracy();
    }

    public double getAlt() {
        return getAltitude();
    }

    public float getHeading() {
        return getBearing();
    }

    public float getCourse() {
        return getBearing();
    }

    public float getVelocity() {
        return getSpeed();
    }

    public float getSpeedMps() {
        return getSpeed();
    }

    public long getFixTime() {
        return getTime();
    }

    public long getLocTime() {
        return getTime();
    }

    public String getProviderName() {
        return getProvider();
    }

    public float getBearingAcc() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getBearingAccuracyDegrees() : 0f;
    }

    public float getVerticalAcc() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getVerticalAccuracyMeters() : 0f;
    }

    public float getSpeedAcc() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getSpeedAccuracyMetersPerSecond() : 0f;
    }

    public boolean isMockLocation() {
        return isFromMockProvider();
    }

    public Bundle getExtraBundle() {
        return getExtras();
    }

    public Bundle getExtraInfo() {
        return getExtras();
    }

    public void setExtraBundle(Bundle extras) {
        setExtras(extras);
    }

    private String extra(String key) {
        Bundle extras = getExtras();
        return extras == null ? null : extras.getString(key);
    }

    /** The fix's source, e.g. "mars" (satellite) or "gears" (network). */
    public String getCategory() {
        return extra("from");
    }

    /** The fix's coordinate system, e.g. "gps" or "mars". */
    public String getCoordType() {
        return extra("coordtype");
    }

    public void a(Bundle extras) {
        setExtras(extras);
    }

    public void a(double latitude) {
        setLatitude(latitude);
    }

    public void b(double longitude) {
        setLongitude(longitude);
    }

    public void c(double altitude) {
        setAltitude(altitude);
    }

    public void a(float accuracy) {
        setAccuracy(accuracy);
    }

    public void b(float speed) {
        setSpeed(speed);
    }

    public void c(float bearing) {
        setBearing(bearing);
    }

    public void a(long time) {
        setTime(time);
    }

    /** The fix's source (see {@link #getCategory()}). */
    public String e() {
        return getCategory();
    }

    public double f() {
        return getLatitude();
    }

    public double g() {
        return getLongitude();
    }

    public String h() {
        return getProvider();
    }

    public float i() {
        return getAccuracy();
    }

    public float k() {
        return getBearing();
    }

    public float l() {
        return getSpeed();
    }

    public long n() {
        return getTime();
    }

    public Bundle o() {
        return getExtras();
    }

    public double p() {
        return getAltitude();
    }

    /** Whether the fix came from a mock provider (see {@link #isMockLocation()}). */
    public boolean s() {
        return isMockLocation();
    }
}
