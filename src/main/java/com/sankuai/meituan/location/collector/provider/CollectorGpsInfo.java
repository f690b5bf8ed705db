/*
 * Plain data holder for one GPS snapshot: position, motion, fix status, satellite counts,
 * dilution-of-precision values, timing and a mock-location flag.
 */
package com.sankuai.meituan.location.collector.provider;

public class CollectorGpsInfo {


    public long time;
    public double latitude;
    public double longitude;
    public float accuracy;
    public double altitude;
    public float speed;
    public float bearing;

    public int gpsStatus;
    public int usedInFixCount;
    public int satelliteCount;


    public double vdop;
    public double pdop;
    public double hdop;

    public long elapsedRealtime; //手机开机时间
    public long gpsGotTime;//gps授时时间，0表示没有授时
    public boolean isMock;
}
