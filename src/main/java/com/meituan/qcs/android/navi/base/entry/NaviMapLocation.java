/*
 * Implements the map SDK's MapLocation as a mutable position record, exposing its fields both
 * publicly and through accessors. Construction sets WGS84 as the coordinate system, clears mock
 * and records the provider. copyFrom then pulls the six MapLocation readings from another
 * location. The DR flag lives inside a NaviLocTypeInfo created on first use rather than in a field
 * of its own. Location types, coordinate systems and providers have constants, but no setter
 * checks values against them.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.os.Bundle;
import android.support.annotation.IntRange;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocTypeInfo;
import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

public class NaviMapLocation implements MapLocation {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes for locType. setLocType stores any int, so these are expected values rather than an
     * enforced set.
     */
    public static final int LOC_TYPE_UNKNOWN = 0;
    public static final int LOC_TYPE_GPS = 1;
    public static final int LOC_TYPE_NETWORK = 2;
    public static final int LOC_TYPE_VDR = 3;
    public static final int COORD_SYSTEM_GCJ02 = 0;
    public static final int COORD_SYSTEM_WGS84 = 1;
    /**
     * Provider strings. The constructors default to PROVIDER_GPS, but setProvider accepts any
     * string, including null.
     */
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";
    public static final String PROVIDER_VDR = "vdr";
    // 纬度
    public double latitude;
    // 经度
    public double longitude;
    // 精度
    public float accuracy;
    // 速度
    public float speed;
    // 海拔
    public double altitude;
    // 定位时间
    public long time;
    // 方向角
    public float bearing;
    // 定位类型
    public int locType;
    // 坐标系 GCJ02 or WGS84
    public int coordinateSystem;
    // 垂直精度
    public float verticalAccuracy;
    // 定位来源
    public String provider;
    // 是否为mock的GPS，true：mock gps，false：真实GPS
    public boolean mock;
    //GPS质量
    public int quality;
    //GPS精度级别
    public int accuracyLevel;

    //GPS状态信息及定位类型
    public NaviLocTypeInfo locTypeInfo;

    /**
     * extras is public and stored by reference; neither copyFrom nor toString touches it.
     */
    public Bundle extras;

    public NaviMapLocation() {
        // Delegating first means the one-argument constructor's defaults are already applied
        // before the patch check below runs.
        this(PROVIDER_GPS);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08161bdc46c78a4791691de65922f934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08161bdc46c78a4791691de65922f934");
        }
    }

    public NaviMapLocation(String provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch takes this constructor, none of the assignments run. coordinateSystem is
        // then left at 0, which equals COORD_SYSTEM_GCJ02, and provider is left null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03fa9f920af17f10956bdb500192b783", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03fa9f920af17f10956bdb500192b783");
            return;
        }
        this.coordinateSystem = COORD_SYSTEM_WGS84;
        this.provider = PROVIDER_GPS;
        this.mock = false;
        // provider is first set to GPS and then overwritten by the argument. new
        // NaviMapLocation("network") ends with provider network, and a null argument leaves
        // provider null.
        this.provider = provider;
    }

    /**
     * Only accuracy, bearing, speed, altitude, latitude and longitude are copied; time, locType,
     * coordinateSystem, provider, mock, extras, locTypeInfo and the other fields keep this
     * object's values. A null location throws NullPointerException at the first getter.
     */
    public void copyFrom(MapLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "953ea4389ad4b2b63e466e14d98c4c27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "953ea4389ad4b2b63e466e14d98c4c27");
            return;
        }
        this.accuracy = location.getAccuracy();
        this.bearing = location.getBearing();
        this.speed = location.getSpeed();
        // altitude is a double both in MapLocation and here, so it copies without narrowing.
        this.altitude = location.getAltitude();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Like setLongitude, setAltitude and setTime, this setter goes through the patch check;
     * setSpeed, setBearing and setAccuracy always assign directly.
     */
    public void setLatitude(double latitudeDegree) {
        Object[] objArr = {new Double(latitudeDegree)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3326891b81338900336a1a25f83a8e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3326891b81338900336a1a25f83a8e87");
        } else {
            this.latitude = latitudeDegree;
        }
    }

    public void setLongitude(double longitudeDegree) {
        Object[] objArr = {new Double(longitudeDegree)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca9b645a672d343b16f1dfee1837b27e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca9b645a672d343b16f1dfee1837b27e");
        } else {
            this.longitude = longitudeDegree;
        }
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setBearing(float bearingDegree) {
        this.bearing = bearingDegree;
    }


    public String getProvider() {
        return this.provider;
    }

    public void setSpeed(float speedMeterPerSecond) {
        this.speed = speedMeterPerSecond;
    }

    public void setAltitude(double altitudeMeter) {
        Object[] objArr = {new Double(altitudeMeter)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7760da3f08f554271ba21621d74fff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7760da3f08f554271ba21621d74fff7");
        } else {
            this.altitude = altitudeMeter;
        }
    }

    /**
     * 设置精度
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }


    public long getTime() {
        return this.time;
    }

    public void setTime(long timeMillis) {
        Object[] objArr = {new Long(timeMillis)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e06f596fb1eb395d92b31ee13638a245", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e06f596fb1eb395d92b31ee13638a245");
        } else {
            this.time = timeMillis;
        }
    }

    @IntRange(
            from = 0L,
            to = 1L
    )
    public int getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(@IntRange(
            from = 0L,
            to = 1L
    ) int coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public boolean isMock() {
        return this.mock;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03c1672460275ff294ab118ae9a72044", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03c1672460275ff294ab118ae9a72044");
        }
        // The output is read through the getters, so a subclass overriding them changes it.
        // Accuracy, altitude, provider and locType are left out, and the prefix reads NaviLocation
        // rather than the class name.
        StringBuilder sb = new StringBuilder();
        sb.append("NaviLocation{");
        sb.append("mCoordinateSystem=");
        sb.append(coordinateSystem);
        sb.append(", Latitude=");
        sb.append(this.getLatitude());
        sb.append(", Longitude=");
        sb.append(this.getLongitude());
        sb.append(", isMockGPS=");
        sb.append(this.isMock());
        sb.append(", Speed=");
        sb.append(this.getSpeed());
        sb.append(", Bearing=");
        sb.append(this.getBearing());
        sb.append(", Time=");
        sb.append(this.getTime());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public float getAccuracy() {
        return accuracy;
    }

    public float getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public void setVerticalAccuracy(float verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public boolean isDr() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c13ae2cbb16ef35bbcb7b5658b26c161", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c13ae2cbb16ef35bbcb7b5658b26c161")).booleanValue();
        }
        // Copying the field to a local reads it once, so the null check and the getIsDr call see
        // the same object.
        NaviLocTypeInfo naviLocTypeInfo = this.locTypeInfo;
        // With no NaviLocTypeInfo yet, the location counts as not DR.
        if (naviLocTypeInfo == null) {
            return false;
        }
        return naviLocTypeInfo.getIsDr();
    }

    public void setDr(boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47766a94dc841b6341f9220db82b03a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47766a94dc841b6341f9220db82b03a0");
            return;
        }
        // The holder is created on first use, so even setDr(false) on a fresh location allocates a
        // NaviLocTypeInfo. After that, isDr answers from that object instead of from the null
        // check.
        if (this.locTypeInfo == null) {
            this.locTypeInfo = new NaviLocTypeInfo();
        }
        this.locTypeInfo.setIsDr(z);
    }
}
