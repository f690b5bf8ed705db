package com.tencent.map.navi.data;

/**
 * Stand-in for the Tencent navigation SDK's GpsLocation: one positioning fix that the app feeds to
 * the navigator (also used for the fixes before the start that route search takes into account).
 */
public class GpsLocation {
    private String provider;
    private double latitude;
    private double longitude;
    private float accuracy;
    private double altitude;
    private float direction;
    private long time;
    private double velocity;
    private float phoneDirection;
    private int gpsRssi;

    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public double getAltitude() { return altitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public double getVelocity() { return velocity; }
    public void setVelocity(double velocity) { this.velocity = velocity; }
    public float getPhoneDirection() { return phoneDirection; }
    public void setPhoneDirection(float phoneDirection) { this.phoneDirection = phoneDirection; }
    public int getGpsRssi() { return gpsRssi; }
    public void setGpsRssi(int gpsRssi) { this.gpsRssi = gpsRssi; }
}
