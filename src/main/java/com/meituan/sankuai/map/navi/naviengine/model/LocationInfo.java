/*
 * Holds one location fix: position, speed, accuracy, two bearings, altitude, timestamp, GPS
 * quality, a nested LocTypeInfo, a location type, the mock and route/road match flags, and a user
 * activity state. Three constructors fill it: an empty one with defaults, a full one, and a
 * shorter one that forces locationType to 0 and isMock to false. All fields are public and @Keep,
 * and most setters write straight through; setAltitude and setTime go through the PatchProxy check
 * first, as the constructors do. No code here copies isMock to or from locTypeInfo.isMock, so the
 * two flags are set independently.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.enums.UserActivityState;

@Keep
public class LocationInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    public NaviLatLng naviLatLng;
    @Keep
    public float speed;
    @Keep
    public float accuracy;
    @Keep
    public float bearing;
    /**
     * Defaults to -1.0f in the empty constructor, while bearing defaults to 0.0f.
     */
    @Keep
    public float deviceBearing;
    @Keep
    public double altitude;
    /**
     * The empty constructor sets this from System.currentTimeMillis(), so a default instance
     * carries its creation time in milliseconds since the epoch.
     */
    @Keep
    public long time;
    @Keep
    public int gpsQuality;
    @Keep
    public LocTypeInfo locTypeInfo;
    @Keep
    public int locationType;
    @Keep
    public boolean isMock;
    @Keep
    public boolean isMatchRoute;
    @Keep
    public boolean isMatchRoad;
    /**
     * Holds a UserActivityState constant as an int; the empty constructor uses
     * UserActivityState.UNKNOWN.
     */
    @Keep
    public int userActivityState;

    /**
     * Builds a usable default. It creates fresh NaviLatLng and LocTypeInfo objects so those
     * getters return non-null, zeroes the numeric fields, sets deviceBearing to -1.0f and time to
     * the current clock, and clears every flag.
     */
    public LocationInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bb8cc1aa6479d0971e7e3b22447ea01e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bb8cc1aa6479d0971e7e3b22447ea01e");
            return;
        }
        this.naviLatLng = new NaviLatLng();
        this.speed = 0.0f;
        this.accuracy = 0.0f;
        this.bearing = 0.0f;
        this.deviceBearing = -1.0f;
        this.altitude = 0.0;
        this.time = System.currentTimeMillis();
        this.gpsQuality = 0;
        this.locTypeInfo = new LocTypeInfo();
        this.locationType = 0;
        this.isMock = false;
        this.isMatchRoute = false;
        this.isMatchRoad = false;
        this.userActivityState = UserActivityState.UNKNOWN;
    }

    /**
     * Every field comes from an argument, but the parameter order differs from the field order:
     * type comes before quality and lands in locTypeInfo, and quality lands in gpsQuality. Object
     * arguments are stored as given, not copied.
     */
    public LocationInfo(NaviLatLng naviLatLng, float speed, float accuracy, float bearing, float deviceBearing, double altitude, long time, LocTypeInfo type, int quality, int locationType, boolean isMock, boolean isMatchRoute, boolean isMatchRoad, int userActivityState) {
        // Fourteen values are boxed in parameter order for the patch check, with each boolean sent
        // as Byte 1 or 0.
        Object[] args = {naviLatLng, new Float(speed), new Float(accuracy), new Float(bearing), new Float(deviceBearing), new Double(altitude), new Long(time), type, new Integer(quality), new Integer(locationType), new Byte(isMock ? (byte) 1 : (byte) 0), new Byte(isMatchRoute ? (byte) 1 : (byte) 0), new Byte(isMatchRoad ? (byte) 1 : (byte) 0), new Integer(userActivityState)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "84689471923a2a0d2b7174d6f04c2834", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "84689471923a2a0d2b7174d6f04c2834");
            return;
        }
        this.naviLatLng = naviLatLng;
        this.speed = speed;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.deviceBearing = deviceBearing;
        this.altitude = altitude;
        this.time = time;
        this.locTypeInfo = type;
        this.gpsQuality = quality;
        this.locationType = locationType;
        this.isMock = isMock;
        this.isMatchRoute = isMatchRoute;
        this.isMatchRoad = isMatchRoad;
        this.userActivityState = userActivityState;
    }

    /**
     * This constructor has no locationType or isMock parameter. It always sets locationType to 0
     * and isMock to false, so a fix built here reads as non-mock even if type.isMock is true.
     */
    public LocationInfo(NaviLatLng naviLatLng, float speed, float accuracy, float bearing, float deviceBearing, double altitude, long time, LocTypeInfo type, int quality, boolean isMatchRoute, boolean isMatchRoad, int userActivityState) {
        Object[] args = {naviLatLng, new Float(speed), new Float(accuracy), new Float(bearing), new Float(deviceBearing), new Double(altitude), new Long(time), type, new Integer(quality), new Byte(isMatchRoute ? (byte) 1 : (byte) 0), new Byte(isMatchRoad ? (byte) 1 : (byte) 0), new Integer(userActivityState)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7bc22edf2ee7579a2ef3ed73cf4501d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7bc22edf2ee7579a2ef3ed73cf4501d4");
            return;
        }
        this.naviLatLng = naviLatLng;
        this.speed = speed;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.deviceBearing = deviceBearing;
        this.altitude = altitude;
        this.time = time;
        this.locTypeInfo = type;
        this.gpsQuality = quality;
        this.locationType = 0;
        this.isMock = false;
        this.isMatchRoute = isMatchRoute;
        this.isMatchRoad = isMatchRoad;
        this.userActivityState = userActivityState;
    }

    public NaviLatLng getNaviLatLng() {
        return this.naviLatLng;
    }

    public void setNaviLatLng(NaviLatLng naviLatLng) {
        this.naviLatLng = naviLatLng;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getBearing() {
        return this.bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getDeviceBearing() {
        return this.deviceBearing;
    }

    public void setDeviceBearing(float deviceBearing) {
        this.deviceBearing = deviceBearing;
    }

    public double getAltitude() {
        return this.altitude;
    }

    /**
     * Unlike the plain setters, this one asks PatchProxy first; when a patch exists, the field is
     * left to the patch and is not assigned here.
     */
    public void setAltitude(double altitude) {
        Object[] args = {new Double(altitude)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b1ae236e01cf435148c374298042bc9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b1ae236e01cf435148c374298042bc9c");
        } else {
            this.altitude = altitude;
        }
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Runs the same patch check as setAltitude. Without a patch it stores the given time
     * unchanged, with no check on its sign or range.
     */
    public void setTime(long time) {
        Object[] args = {new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2865b97c17368dabf65d584cf06b64e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2865b97c17368dabf65d584cf06b64e7");
        } else {
            this.time = time;
        }
    }

    public int getLocationType() {
        return this.locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public LocTypeInfo getLocTypeInfo() {
        return this.locTypeInfo;
    }

    /**
     * Accepts null, in which case getLocTypeInfo returns null even though the empty constructor
     * always supplies an instance.
     */
    public void setLocTypeInfo(LocTypeInfo locTypeInfo) {
        this.locTypeInfo = locTypeInfo;
    }

    public int getGpsQuality() {
        return this.gpsQuality;
    }

    public void setGpsQuality(int gpsQuality) {
        this.gpsQuality = gpsQuality;
    }

    /**
     * Writes only this object's isMock and leaves locTypeInfo.isMock unchanged.
     */
    public void setIsMock(boolean isMock) {
        this.isMock = isMock;
    }

    public boolean getIsMock() {
        return this.isMock;
    }

    public boolean isMatchRoute() {
        return this.isMatchRoute;
    }

    public void setMatchRoute(boolean matchRoute) {
        this.isMatchRoute = matchRoute;
    }

    public boolean isMatchRoad() {
        return this.isMatchRoad;
    }

    public void setMatchRoad(boolean matchRoad) {
        this.isMatchRoad = matchRoad;
    }

    public int getUserActivityState() {
        return this.userActivityState;
    }

    /**
     * Takes any int, with no check that it is a UserActivityState value.
     */
    public void setUserActivityState(int userActivityState) {
        this.userActivityState = userActivityState;
    }
}
