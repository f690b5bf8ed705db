package com.tencent.tencentmap.navisdk.data;

/**
 * Mutable fix. By default everything is zero, provider is empty, and direction is -1, meaning no
 * usable bearing.
 */
public class GpsLocation {
    //纬度
    public double latitude = 0.0;
    //经度
    public double longitude = 0.0;
    //海拔
    public double altitude = 0.0;
    //定位精度m
    public int accuracy = 0;
    //定位角度 -1为不可用
    public float direction = -1.0f;
    //速度
    public float velocity = 0.0f;
    //get UTC time
    public long time = 0L;
    //get provider
    public String provider = "";
}
