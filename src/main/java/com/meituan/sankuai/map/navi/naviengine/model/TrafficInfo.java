/*
 * Records traffic at one place on the route: a coordinate index and point, a length in metres, a
 * pass time in seconds and a status code. The fields are public, yet only distance, passTime and
 * status have setters.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

@Keep
public class TrafficInfo {
    public int coordIndex;              // 当前位置
    public NaviLatLng point;           // 拥堵区间点
    public double distance;             // 拥堵长度，单位m
    public int passTime;                // 通过拥堵区间时间，单位 s
    public int status;                  // 拥堵状态

    /**
     * Leaves point null and every number at zero until the fields are assigned.
     */
    public TrafficInfo() {

    }

    /**
     * Stores distance as a double and passTime as an int seconds count, so any rounding of the
     * time has to happen before this call.
     */
    public TrafficInfo(int coordIndex, NaviLatLng point, double distance, int passTime, int status) {
        this.coordIndex = coordIndex;
        this.point = point;
        this.distance = distance;
        this.passTime = passTime;
        this.status = status;
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public NaviLatLng getPoint() {
        return point;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getPassTime() {
        return passTime;
    }

    public void setPassTime(int passTime) {
        this.passTime = passTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
