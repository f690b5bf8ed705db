package com.tencent.map.navi.data;

import java.util.ArrayList;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Stand-in for the Tencent navigation SDK's location matched to the route. */
public class AttachedLocation {
    private boolean valid = true;
    private long time;
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private float direction;
    private float velocity;
    private int prePointIndex;
    private String provider;
    private String fusionProvider;
    private boolean mockGPS;
    private String routeID;
    private ArrayList<LatLng> backupRoutePoints;
    private int remainTrafficLightCount;
    private int leftDistance;
    private int leftTime;
    private double attachedLatitude;
    private double attachedLongitude;
    private int attachedIndex;
    private float roadDirection;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public int getPrePointIndex() {
        return prePointIndex;
    }

    public void setPrePointIndex(int prePointIndex) {
        this.prePointIndex = prePointIndex;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getFusionProvider() {
        return fusionProvider;
    }

    public void setFusionProvider(String fusionProvider) {
        this.fusionProvider = fusionProvider;
    }

    public boolean isMockGPS() {
        return mockGPS;
    }

    public void setMockGPS(boolean mockGPS) {
        this.mockGPS = mockGPS;
    }

    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public ArrayList<LatLng> getBackupRoutePoints() {
        return backupRoutePoints;
    }

    public void setBackupRoutePoints(ArrayList<LatLng> backupRoutePoints) {
        this.backupRoutePoints = backupRoutePoints;
    }

    public int getRemainTrafficLightCount() {
        return remainTrafficLightCount;
    }

    public void setRemainTrafficLightCount(int remainTrafficLightCount) {
        this.remainTrafficLightCount = remainTrafficLightCount;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public void setLeftDistance(int leftDistance) {
        this.leftDistance = leftDistance;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }

    public double getAttachedLatitude() {
        return attachedLatitude;
    }

    public void setAttachedLatitude(double attachedLatitude) {
        this.attachedLatitude = attachedLatitude;
    }

    public double getAttachedLongitude() {
        return attachedLongitude;
    }

    public void setAttachedLongitude(double attachedLongitude) {
        this.attachedLongitude = attachedLongitude;
    }

    public int getAttachedIndex() {
        return attachedIndex;
    }

    public void setAttachedIndex(int attachedIndex) {
        this.attachedIndex = attachedIndex;
    }

    public float getRoadDirection() {
        return roadDirection;
    }

    public void setRoadDirection(float roadDirection) {
        this.roadDirection = roadDirection;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
