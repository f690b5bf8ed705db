/*
 * Holds one location fix as a mutable value and exposes it through the MapLocation interface, with
 * extra fields for provider, coordinate system, mock flag, source and extras. Callers either write
 * the public fields directly or use the setters, and both reach the same fields with no validation
 * or copying on either path. Only the two constructors, copyFrom, toString and the setters for
 * time, latitude, longitude and altitude first ask PatchProxy whether a redirect is installed in
 * changeQuickRedirect. If one is, they hand the call to it instead of running their own body.
 * Writing a public field directly never passes through that redirect.
 */
package com.meituan.mapsdk.flutter;

import android.os.Bundle;
import android.support.annotation.IntRange;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

/**
 * Mutable location value; the public fields and the setters write the same state, and no setter
 * checks ranges.
 */
public class NaviLocation implements MapLocation {
    /**
     * Static, so one redirect serves every instance; each PatchProxy check in this class passes it
     * along with that method's key string and its arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //纠偏坐标系：地图使用的坐标系
    public static final int COORD_SYSTEM_WGS84 = 0;
    /**
     * Codes stored in coordinateSystem; a new instance starts with COORD_SYSTEM_GCJ02.
     */
    public static final int COORD_SYSTEM_GCJ02 = 1;
    public static final int COORD_SYSTEM_BD09 = 2;
    public static final int COORD_SYSTEM_MAPBAR = 3;

    /**
     * provider holds a free string; these two are the values named here, and PROVIDER_GPS is also
     * the field's initial value and what the no-argument constructor passes.
     */
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";

    //定位SDK来源
    public static final int LOCATION_TYPE_GPS = 0;
    public static final int LOCATION_TYPE_NETWORK = 1;
    //依次为：纬度、经度、高度、速度、方向、精确度、时间戳
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    public float accuracy;
    public long time;
    /**
     * Defaults: GCJ02 coordinates, gps provider, not mocked; all other numeric fields start at
     * zero and extras at null.
     */
    public int coordinateSystem = COORD_SYSTEM_GCJ02;
    public String provider = PROVIDER_GPS;
    //是否为模拟gps
    public boolean mockGps = false;
    //定位sdk来源
    public int source;

    public Bundle extras;

    public NaviLocation(String provider) {
        // If PatchProxy reports a redirect, accessDispatch runs instead and the method returns
        // before the assignment, so provider keeps its initializer value PROVIDER_GPS, since field
        // initializers run before a constructor body.
        if(PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "6479838cb228b5e2047b411124f43540", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "6479838cb228b5e2047b411124f43540");
            return;
        }
        // No null check: new NaviLocation(null) stores null, and getProvider then returns null.
        this.provider = provider;
    }

    /**
     * Same as NaviLocation(PROVIDER_GPS).
     */
    public NaviLocation() {
        // Java requires this(...) to come first, so the one-argument constructor, with its own
        // patch check and assignment, has already run before this check; a redirect here cannot
        // stop provider being set.
        this(PROVIDER_GPS);
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f58ce86586b1619bca8bbceac04b452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f58ce86586b1619bca8bbceac04b452");
            return;
        }
    }

    /**
     * Copies only accuracy, bearing, speed, altitude, latitude and longitude; time, provider,
     * coordinate system, mock flag, source and extras keep their current values. For example,
     * copying into a fresh instance leaves time at 0 and coordinateSystem at 1. A null location
     * throws NullPointerException.
     */
    public void copyFrom(MapLocation location) {
        if(PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "231f0f17362b18d3bdeb7b3aaa4218a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "231f0f17362b18d3bdeb7b3aaa4218a3");
            return;
        }
        // Values are read through the MapLocation getters, so the source may be any MapLocation
        // implementation, including another NaviLocation, whose getters return its fields
        // unchanged.
        this.accuracy = location.getAccuracy();
        this.bearing = location.getBearing();
        this.speed = location.getSpeed();
        this.altitude = location.getAltitude();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // The primitive argument is boxed because PatchProxy takes the arguments as an Object
        // array.
        if(PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "4e531f6597e6f6f072422d14e0614bbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "4e531f6597e6f6f072422d14e0614bbd");
            return;
        }
        this.time = time;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * The caller's Bundle reference itself is stored, so later changes the caller makes to that
     * Bundle show through getExtras.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        if(PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "fcdf2b52923eefdc6aef3ed896ff2022", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "fcdf2b52923eefdc6aef3ed896ff2022");
            return;
        }
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        if(PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, changeQuickRedirect, false, "a0c622fe6e8925072053bfa799d734c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, changeQuickRedirect, false, "a0c622fe6e8925072053bfa799d734c0");
            return;
        }
        this.longitude = longitude;
    }

    /**
     * Unlike the constructor, setProvider has no patch check, so it always writes the field.
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        if(PatchProxy.isSupport(new Object[]{new Double(altitude)}, this, changeQuickRedirect, false, "70ff9790f5b91957542c189dfbaca8c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(altitude)}, this, changeQuickRedirect, false, "70ff9790f5b91957542c189dfbaca8c7");
            return;
        }
        this.altitude = altitude;
    }

    @Override
    public float getAccuracy() {
        return accuracy;
    }

    //设置精度
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    //坐标系类型 0表示WGS84，1表示gcj02，3表示mapbar
    @IntRange(from = COORD_SYSTEM_WGS84, to = COORD_SYSTEM_GCJ02)
    public int getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(@IntRange(from = COORD_SYSTEM_WGS84, to = COORD_SYSTEM_GCJ02) int s) {
        coordinateSystem = s;
    }

    public int getSource() {
        return source;
    }

    /**
     * Stores any int; nothing here ties source to LOCATION_TYPE_GPS or LOCATION_TYPE_NETWORK.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public boolean isMockGps() {
        return mockGps;
    }

    public void setMockGps(boolean mockGps) {
        this.mockGps = mockGps;
    }

    @Override
    public String toString() {
        // With a redirect installed, its result is cast to String and returned in place of the
        // text built below.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd71f1e6de019821b388e7181fbedbde", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd71f1e6de019821b388e7181fbedbde");
        }
        // Accuracy, altitude, provider, source and extras are not part of this text.
        return "NaviLocation{" +
                "mCoordinateSystem=" + coordinateSystem +
                ", Latitude=" + getLatitude() +
                ", Longitude=" + getLongitude() +
                ", isMockGPS=" + isMockGps() +
                ", Speed=" + getSpeed() +
                ", Bearing=" + getBearing() +
                ", Time=" + getTime() +
                '}';
    }
}
