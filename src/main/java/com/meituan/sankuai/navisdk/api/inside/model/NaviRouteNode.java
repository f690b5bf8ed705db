/*
 * Extends NaviPoint with a time, speed, accuracy and a source code that records where the point
 * came from. It keeps NaviPoint's Parcel layout and appends time, speed and accuracy after it.
 * mFrom is not parceled, so an unparceled node comes back as FROM_UNKNOWN. equals and hashCode are
 * inherited, so two nodes with the same position, name and id are equal whatever their time,
 * speed, accuracy or source.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

/**
 * 继承于NaviPoint
 * 添加了Time属性
 */
public class NaviRouteNode extends NaviPoint implements Parcelable {

    /**
     * Shadows NaviPoint.CREATOR so that a Parcel written by a node is read back through the
     * constructor that also consumes the three trailing values.
     */
    public static final Creator<NaviRouteNode> CREATOR = new Creator<NaviRouteNode>() {
        public NaviRouteNode createFromParcel(Parcel in) {
            return new NaviRouteNode(in);
        }

        public NaviRouteNode[] newArray(int size) {
            return new NaviRouteNode[size];
        }
    };
    /**
     * Values for mFrom, set through setFrom. setFrom takes any int without checking it against
     * this range of 0 to 6.
     */
    public static final int FROM_UNKNOWN = 0; // 点来源-未知
    public static final int FROM_MY_POSITION = 1; // 点来源-我的位置
    public static final int FROM_MAP_KEYWORD = 2; // 点来源-地图关键字
    public static final int FROM_MAP_POINT = 3; // 点来源-地图点
    public static final int FROM_HOME = 4;      // 点来源-家
    public static final int FROM_COMPANY = 5;   // 点来源-公司
    public static final int FROM_POI = 6;       // 点来源-POI
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays 0 unless set by setTime or read from a Parcel.
     */
    private long mTime;
    private float mSpeed;
    private float mAccuracy;
    private int mFrom;

    public NaviRouteNode(double lat, double lng) {
        // Java requires super to run first, so NaviPoint's setup, including its own PatchProxy
        // check, happens before this class's check can skip the rest.
        super(lat, lng);
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, "f9a67a07b93ef180fb33725f68e5f10d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, "f9a67a07b93ef180fb33725f68e5f10d");
            return;
        }
        // Speed and accuracy start at -1 rather than the default 0 in every constructor.
        mSpeed = -1;
        mAccuracy = -1;
        mFrom = FROM_UNKNOWN;
    }

    public NaviRouteNode(double lat, double lng, String pointName) {
        super(lat, lng, pointName);
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng), pointName}, this, changeQuickRedirect, false, "02809fbbdb41f9cf88d90b364269ceaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng), pointName}, this, changeQuickRedirect, false, "02809fbbdb41f9cf88d90b364269ceaa");
            return;
        }
        mSpeed = -1;
        mAccuracy = -1;
        mFrom = FROM_UNKNOWN;
    }

    public NaviRouteNode(@NotNull NaviLatLng tbtLatLng) {
        super(tbtLatLng);
        if (PatchProxy.isSupport(new Object[]{tbtLatLng}, this, changeQuickRedirect, false, "c1959aed76070f6e93a9912e911b5c55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tbtLatLng}, this, changeQuickRedirect, false, "c1959aed76070f6e93a9912e911b5c55");
            return;
        }
        mSpeed = -1;
        mAccuracy = -1;
        mFrom = FROM_UNKNOWN;
    }

    public NaviRouteNode(Parcel in) {
        super(in);
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "cc131eaf6862066c30281639b526d1b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "cc131eaf6862066c30281639b526d1b1");
            return;
        }
        // The defaults are set before reading; speed and accuracy are then overwritten from the
        // Parcel, and only mFrom keeps its default.
        mSpeed = -1;
        mAccuracy = -1;
        mFrom = FROM_UNKNOWN;
        // Read after everything NaviPoint's constructor consumed, matching writeToParcel, which
        // writes these three values after super.writeToParcel.
        mTime = in.readLong();
        mSpeed = in.readFloat();
        mAccuracy = in.readFloat();
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "cc27f8cd5b5cf252a7fb5b31d792e794", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "cc27f8cd5b5cf252a7fb5b31d792e794");
            return;
        }
        this.mTime = time;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(float mAccuracy) {
        this.mAccuracy = mAccuracy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "ee80f17543a8e679777cc0391368255f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "ee80f17543a8e679777cc0391368255f");
            return;
        }
        // Base fields must go first because the Parcel constructor calls super(in) before reading
        // time, speed and accuracy.
        super.writeToParcel(dest, flags);
        dest.writeLong(mTime);
        dest.writeFloat(mSpeed);
        dest.writeFloat(mAccuracy);
    }

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    /**
     * Kept only in source, so it is absent at runtime. It declares no members, and setFrom's
     * parameter is a plain int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType {
    }
}
