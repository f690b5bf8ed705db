package com.tencent.map.navi.data;

/** Stand-in for the Tencent navigation SDK's distance and time to a way point. */
public class TNKNaviToWayPointInfo {
    public double lat;
    public double lng;
    public double originalLat;
    public double originalLng;
    private String mid;
    private int remainDistance;
    private int remainTime;
    private int pointIndex;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getOriginalLat() {
        return originalLat;
    }

    public double getOriginalLng() {
        return originalLng;
    }
}
