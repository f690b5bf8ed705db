package com.tencent.map.navi.data;

/**
 * Stand-in for the Tencent navigation SDK's TNKSpeedMonitorStatus: the state inside an average-speed
 * check section (average speed so far, the limit, metres left). The getter name keeps the SDK's
 * spelling that callers use.
 */
public class TNKSpeedMonitorStatus {
    private final int averageSpeed;
    private final int limitSpeed;
    private final int remainDistance;

    public TNKSpeedMonitorStatus(int averageSpeed, int limitSpeed, int remainDistance) {
        this.averageSpeed = averageSpeed;
        this.limitSpeed = limitSpeed;
        this.remainDistance = remainDistance;
    }

    public int getAverageSpeed() { return averageSpeed; }
    public int getLimitSpeed() { return limitSpeed; }
    public int getRemainDistace() { return remainDistance; }
}
