/*
 * Models a point with a location, a name, a POI id, a start angle, speed, accuracy, time and a
 * source type, kept in private fields behind getters and setters. The no-arg constructor gives
 * every field a non-null object or a fixed starting value. The full constructor and the name and
 * POI id setters turn null or empty strings into the empty string. Both constructors and the
 * setters for name, POI id, start angle and time first check PatchProxy against
 * changeQuickRedirect and skip their own body when redirected.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviPoint {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Keep
    private NaviLatLng locPoint;
    @Keep
    private String pointName;
    @Keep
    private LocTypeInfo locTypeInfo;
    @Keep
    private String poiId;
    @Keep
    private double startAngle;
    @Keep
    private float speed;
    @Keep
    private float accuracy;
    @Keep
    private long time;
    @Keep
    private int fromType;

    public NaviPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8402ff00b29e249b46c3163f6e1e71fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8402ff00b29e249b46c3163f6e1e71fd");
            return;
        }
        // Every object field gets a non-null starting value, so getters on a default point do not
        // return null; the name and POI id begin empty.
        this.locPoint = new NaviLatLng();
        this.pointName = "";
        this.locTypeInfo = new LocTypeInfo();
        this.poiId = "";
        // startAngle, speed and accuracy begin at -1 rather than 0, so a 0 read later was set by a
        // caller.
        this.startAngle = -1.0d;
        this.speed = -1.0f;
        this.accuracy = -1.0f;
        this.time = 0L;
        this.fromType = 0;
    }

    public NaviPoint(NaviLatLng locPoint, String pointName, LocTypeInfo locTypeInfo, String poiId, double startAngle, float speed, float accuracy, long time, int fromType) {
        if (PatchProxy.isSupport(new Object[]{locPoint, pointName, locTypeInfo, poiId, new Double(startAngle), new Float(speed), new Float(accuracy), new Long(time), new Integer(fromType)}, this, changeQuickRedirect, false, "0d3f77133d51aac3312971fec8c6d4e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locPoint, pointName, locTypeInfo, poiId, new Double(startAngle), new Float(speed), new Float(accuracy), new Long(time), new Integer(fromType)}, this, changeQuickRedirect, false, "0d3f77133d51aac3312971fec8c6d4e3");
            return;
        }
        // locPoint and locTypeInfo are stored as given and may be null, unlike the two strings
        // that follow.
        this.locPoint = locPoint;
        // TextUtils.isEmpty is true for null and for a zero-length string, so both become the
        // empty string, while a string of spaces is kept unchanged.
        this.pointName = TextUtils.isEmpty(pointName) ? "" : pointName;
        this.locTypeInfo = locTypeInfo;
        this.poiId = TextUtils.isEmpty(poiId) ? "" : poiId;
        this.startAngle = startAngle;
        this.speed = speed;
        this.accuracy = accuracy;
        this.time = time;
        this.fromType = fromType;
    }

    public NaviLatLng getLocPoint() {
        return this.locPoint;
    }

    /**
     * No null check, so passing null here makes getLocPoint return null.
     */
    public void setLocPoint(NaviLatLng locPoint) {
        this.locPoint = locPoint;
    }

    public String getPointName() {
        return this.pointName;
    }

    public void setPointName(String pointName) {
        if (PatchProxy.isSupport(new Object[]{pointName}, this, changeQuickRedirect, false, "0c2796271d95b706f72eacefba0ae5cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pointName}, this, changeQuickRedirect, false, "0c2796271d95b706f72eacefba0ae5cf");
        } else {
            // Applies the same normalisation as the full constructor, so on this path getPointName
            // stays non-null after the call.
            this.pointName = TextUtils.isEmpty(pointName) ? "" : pointName;
        }
    }

    public LocTypeInfo getLocTypeInfo() {
        return this.locTypeInfo;
    }

    public void setLocTypeInfo(LocTypeInfo locTypeInfo) {
        this.locTypeInfo = locTypeInfo;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public void setPoiId(String poiId) {
        if (PatchProxy.isSupport(new Object[]{poiId}, this, changeQuickRedirect, false, "13669b772c36df9ce8131a7cde46370b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiId}, this, changeQuickRedirect, false, "13669b772c36df9ce8131a7cde46370b");
        } else if (TextUtils.isEmpty(poiId)) {
            this.poiId = "";
        } else {
            this.poiId = poiId;
        }
    }

    public double getStartAngle() {
        return this.startAngle;
    }

    /**
     * Stored without any range check, so negative values, including the -1 default, are kept as
     * they are.
     */
    public void setStartAngle(double startAngle) {
        if (PatchProxy.isSupport(new Object[]{new Double(startAngle)}, this, changeQuickRedirect, false, "671ce5a5e43169915ecb232c42f7c17c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(startAngle)}, this, changeQuickRedirect, false, "671ce5a5e43169915ecb232c42f7c17c");
        } else {
            this.startAngle = startAngle;
        }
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

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "facb4129f75e211004b98f208f3b2247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "facb4129f75e211004b98f208f3b2247");
        } else {
            this.time = time;
        }
    }

    public int getFromType() {
        return this.fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
