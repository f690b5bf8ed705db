/*
 * Fixed progress figures toward the current way point: its index, the remaining time and distance,
 * and a remaining traffic-light count, all set once in the constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

// 经过途经点信息
@Keep
public class WayPointInfo {
    // 当前经过途经点索引
    private int wayPointIndex;
    // 离当前途经点剩余时间
    private int leftTime;
    // 离当前途经点剩余距离
    private int leftDistance;
    /**
     * Like the other counts here, it is supplied by the caller, and nothing recomputes or clamps
     * it.
     */
    private int leftTrafficLightNum;

    public WayPointInfo(int wayPointIndex, int leftTime, int leftDistance, int leftTrafficLightNum) {
        this.wayPointIndex = wayPointIndex;
        this.leftTime = leftTime;
        this.leftDistance = leftDistance;
        this.leftTrafficLightNum = leftTrafficLightNum;
    }

    public int getWayPointIndex() {
        return wayPointIndex;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public int getLeftTrafficLightNum() {
        return leftTrafficLightNum;
    }
}
