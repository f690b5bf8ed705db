package com.meituan.android.common.fingerprint.info;

/**
 * One accelerometer sample: the acceleration along x, y and z, in m/s².
 */
public class AccelerometerInfo {
    public final float x;
    public final float y;
    public final float z;

    public AccelerometerInfo(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
