/*
 * Models one location fix for navigation: coordinates, heading, speed, time, altitude, accuracy, a
 * sub type, a 0–3 GPS quality and a NaviLocTypeInfo, along with a link index and match info. It
 * can be built from raw values, from an MtLocation, from an android Location by way of MtLocation,
 * or copied from another NaviLocation. Apart from the copy constructor and deepClone, no method
 * reads linkIndex or matchInfo, except getCoordIndex, which reads matchInfo. The fields are public
 * and mutable, and the class does no locking. As in NaviLocTypeInfo, the constructors and most
 * methods first check PatchProxy for a robust patch and skip their own body when one applies.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.tbt.model.LocMatchInfo;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

@Keep
public class NaviLocation {

    //用于robust热修复
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * False by default, so isTbtLocation reports true unless a caller sets this flag.
     */
    public boolean isSdkAddLocation = false;

    public double latitude;
    public double longitude;
    public int    linkIndex;
    public float  bearing;
    public float  speed;
    public long   time;

    /**
     * May be null. getCoordIndex returns -1 in that case.
     */
    public LocMatchInfo matchInfo;

    //  定位的细节参数
    public double altitude; //高度

    public float accuracy;

    /**
     * Stays null unless a constructor sets it. The MtLocation path sets it only to GPS.
     */
    public NaviLocationSubType subType;

    // gps质量，取值0-3，0为未定义
    public int gpsQuality = 0;

    /**
     * May be null when built from raw values or by deepClone. The MtLocation path always creates
     * one.
     */
    public NaviLocTypeInfo locTypeInfo;

    public NaviLocation(double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "946fd50a142eb162e76c15343e07bfb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "946fd50a142eb162e76c15343e07bfb0");
        } else {
            // The patch branch skips these assignments, so the object then keeps its field
            // defaults of 0 and null.
            this.gpsQuality = 0;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public NaviLocation(double latitude, double longitude, double altitude, float bearing, long time,
                        float speed, float accuracy, NaviLocationSubType subType, int gpsQuality) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude), new Double(altitude), new Float(bearing), new Long(time), new Float(speed), new Float(accuracy), subType, new Integer(gpsQuality)}, this, changeQuickRedirect, false, "640bd112e7ed563c74a9b2e0ad84be4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude), new Double(altitude), new Float(bearing), new Long(time), new Float(speed), new Float(accuracy), subType, new Integer(gpsQuality)}, this, changeQuickRedirect, false, "640bd112e7ed563c74a9b2e0ad84be4d");
            return;
        }
        this.gpsQuality = 0;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.bearing = bearing;
        this.time = time;
        this.speed = speed;
        this.accuracy = accuracy;
        this.subType = subType;
        this.gpsQuality = gpsQuality;
    }

    /**
     * Copies the MtLocation accessor results into the matching fields in the order shown. Sub
     * type, loc type, mock flag and GPS quality are filled only when the extras Bundle is
     * non-null. Otherwise subType stays null, gpsQuality stays 0 and locTypeInfo keeps its
     * all-zero default.
     */
    public NaviLocation(@NotNull MtLocation locationLocation) {
        if (PatchProxy.isSupport(new Object[]{locationLocation}, this, changeQuickRedirect, false, "f2e54fe995b6d56fdd92dde6cbb8591d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationLocation}, this, changeQuickRedirect, false, "f2e54fe995b6d56fdd92dde6cbb8591d");
            return;
        }
        this.gpsQuality = 0;
        this.latitude = locationLocation.f();
        this.longitude = locationLocation.g();
        this.altitude = locationLocation.p();
        this.bearing = locationLocation.k();
        this.time = locationLocation.n();
        this.speed = locationLocation.l();
        this.accuracy = locationLocation.i();
        this.locTypeInfo = new NaviLocTypeInfo();
        Bundle extras = locationLocation.o();
        if (extras != null) {
            // getInt returns -1 when "type" is missing, so only an explicit 0 marks the fix as
            // GPS. Any other value leaves subType null.
            if (extras.getInt("type", -1) == 0) {
                this.subType = NaviLocationSubType.GPS;
            }

            // h() is compared against two literal strings. A match stores loc type 0 and anything
            // else stores 1, so a null h() also gives 1.
            if ("mars".equals(locationLocation.h()) || "gps".equals(locationLocation.h())) {
                this.locTypeInfo.setLocType(0);
            } else {
                this.locTypeInfo.setLocType(1);
            }

            this.locTypeInfo.setIsMock(locationLocation.s());

            if (extras.containsKey("gpsQuality")) {
                // Only 1, 2 and 3 are copied through. Any other stored value, for example 7 or -1,
                // falls to default and becomes 0, which keeps gpsQuality in the range 0–3.
                switch (extras.getInt("gpsQuality")) {
                    case 1:
                        this.gpsQuality = 1;
                        break;
                    case 2:
                        this.gpsQuality = 2;
                        break;
                    case 3:
                        this.gpsQuality = 3;
                        break;
                    default:
                        this.gpsQuality = 0;
                }
            } else {
                this.gpsQuality = 0;
            }
        }
    }


    /**
     * A shallow copy: matchInfo and locTypeInfo are shared references, so changing them through
     * one copy is seen by the other. A null source gives an object with all fields at their
     * defaults.
     */
    public NaviLocation(NaviLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "374e898f192efc889aaf43ed2a925cf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "374e898f192efc889aaf43ed2a925cf7");
            return;
        }
        this.gpsQuality = 0;
        if (location == null) {
            return;
        }

        this.latitude = location.latitude;
        this.longitude = location.longitude;

        this.altitude = location.altitude;
        this.bearing = location.bearing;
        this.time = location.time;
        this.speed = location.speed;
        this.accuracy = location.accuracy;
        this.subType = location.subType;
        this.gpsQuality = location.gpsQuality;
        this.linkIndex = location.linkIndex;
        this.matchInfo = location.matchInfo;
        this.locTypeInfo = location.locTypeInfo;
        this.isSdkAddLocation = location.isSdkAddLocation;
    }

    /**
     * this(...) must run first, so the Location is wrapped in an MtLocation and filled by that
     * constructor before the patch check. A patch here can only add work and cannot skip that
     * conversion.
     */
    public NaviLocation(@NotNull Location location) {
        this(new MtLocation(location));
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "a47d1677cdf699a308d770dfbe26fbf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "a47d1677cdf699a308d770dfbe26fbf9");
        }
    }

    /**
     * Despite the name, this goes through the nine-argument constructor. linkIndex, matchInfo,
     * locTypeInfo and isSdkAddLocation are therefore not copied and fall back to 0, null, null and
     * false.
     */
    public NaviLocation deepClone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e1f5e10899f0da965fc9b23b1f4cb03", 4611686018427387904L)) {
            return (NaviLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e1f5e10899f0da965fc9b23b1f4cb03");
        }
        return new NaviLocation(this.latitude, this.longitude, this.altitude,
                this.bearing, this.time, this.speed, this.accuracy, this.subType, this.gpsQuality);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "587325593bc7e949e0e96f1d281793a5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "587325593bc7e949e0e96f1d281793a5");
        }
        // Leaves out linkIndex, gpsQuality, matchInfo, locTypeInfo and isSdkAddLocation.
        return "NaviLocation{" +
                "latitude=" + this.latitude +
                ", longitude=" + this.longitude +
                ", bearing=" + this.bearing +
                ", speed=" + this.speed +
                ", time=" + this.time +
                ", altitude=" + this.altitude +
                ", accuracy=" + this.accuracy +
                ", subType=" + this.subType +
                '}';
    }

    public LatLng getLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7abe1a032f1022331697c80ea0a38fc9", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7abe1a032f1022331697c80ea0a38fc9");
        }
        return new LatLng(this.latitude, this.longitude);
    }

    /**
     * Longitude must be a finite value within -180 to 180, and latitude a finite value within -90
     * to 90. The explicit NaN test is needed for longitude because NaN fails both comparisons. For
     * example, (latitude 91, longitude 0) passes the longitude checks but returns false at the
     * latitude range.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3b6adfcd3f4e99a6acaf13d6f717710", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3b6adfcd3f4e99a6acaf13d6f717710")).booleanValue();
        } else if ((this.longitude < -180.0D) || (this.longitude > 180.0D) || Double.isNaN(this.longitude) || Double.isInfinite(this.longitude)) {
            return false;
        } else
            return ((this.latitude >= -90.0D) && (this.latitude <= 90.0D) && !Double.isNaN(this.latitude) && !Double.isInfinite(this.latitude));
    }

    /**
     * Everything not added by the SDK itself counts as TBT, so a location built by any constructor
     * here is TBT until isSdkAddLocation is set.
     */
    public boolean isTbtLocation() {
        return !isSdkAddLocation;
    }

    /**
     * Returns -1 as a sentinel when no match info is attached.
     */
    public int getCoordIndex() {
        return matchInfo == null ? -1 : matchInfo.coordIndex;
    }

    public NaviLocTypeInfo getLocTypeInfo() {
        return locTypeInfo;
    }

    public void setLocTypeInfo(NaviLocTypeInfo locTypeInfo) {
        this.locTypeInfo = locTypeInfo;
    }
}
