/*
 * Parcelable holder for one fork point on a route: its coordinates, its index in the route's point
 * list, and a route id string. The no-argument constructor starts at (0.0, 0.0) with index -1, and
 * forkRouteId stays null. Parcel writing and reading share one field order: index, route id,
 * latitude, longitude. That order differs from the order the fields are declared in.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分叉点详细信息
 *
 */
public class ForkPointInfo implements Parcelable {

    private double latitude;    //分叉点纬度
    private double longitude;   //分叉点经度
    private int pointIndex; //当前分叉点在算路返回的alongways中的index
    private String forkRouteId;


    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<ForkPointInfo> CREATOR = new Creator<ForkPointInfo>() {
        @Override
        public ForkPointInfo createFromParcel(Parcel in) {
            return new ForkPointInfo(in);
        }

        @Override
        public ForkPointInfo[] newArray(int size) {
            return new ForkPointInfo[size];
        }
    };


    public ForkPointInfo() {
        latitude = 0.0;
        longitude = 0.0;
        // -1 marks an index that has not been set, because real list indexes start at 0.
        pointIndex = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering only one side would
     * put values into the wrong fields.
     */
    public ForkPointInfo(Parcel in) {
        this.pointIndex = in.readInt();
        this.forkRouteId = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public String getForkRouteId() {
        return forkRouteId;
    }

    public void setForkRouteId(String forkRouteId) {
        this.forkRouteId = forkRouteId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pointIndex);
        dest.writeString(this.forkRouteId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    @Override
    public String toString() {
        return "ForkPointInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", pointIndex=" + pointIndex +
                ", forkRouteID='" + forkRouteId + '\'' +
                '}';
    }
}
