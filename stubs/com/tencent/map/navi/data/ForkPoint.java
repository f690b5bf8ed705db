package com.tencent.map.navi.data;

/** Stand-in for the Tencent navigation SDK's fork where another route leaves this one. */
public class ForkPoint {
    private double latitude;
    private double longitude;
    private int pointIndex;
    private String forkRouteID;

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

    public String getForkRouteID() {
        return forkRouteID;
    }

    public void setForkRouteID(String forkRouteID) {
        this.forkRouteID = forkRouteID;
    }
}
