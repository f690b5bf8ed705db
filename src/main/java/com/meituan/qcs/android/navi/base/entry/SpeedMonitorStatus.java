/*
 * Records the state of a speed-enforcement section as three ints: average speed, remaining
 * distance and the limit. They are set independently, and nothing here compares averageSpeed with
 * limitSpeed or computes one value from another.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpeedMonitorStatus {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 平均速度
     */
    private int averageSpeed;
    /**
     * 剩余距离
     */
    private int remainDistance;
    /**
     * 限定速度
     */
    private int limitSpeed;

    /**
     * All three values start at 0 until set.
     */
    public SpeedMonitorStatus() {
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(int limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68d03825792e71953c3d9c4457d27fa5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68d03825792e71953c3d9c4457d27fa5");
        }
        // Prints, for example, SpeedMonitorStatus{averageSpeed=52, remainDistance=800,
        // limitSpeed=60}.
        return "SpeedMonitorStatus{" +
                "averageSpeed=" + averageSpeed +
                ", remainDistance=" + remainDistance +
                ", limitSpeed=" + limitSpeed +
                '}';
    }
}
