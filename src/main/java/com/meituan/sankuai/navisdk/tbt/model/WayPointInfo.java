/*
 * Copies the remaining time, distance and traffic-light count for one waypoint from the navigation
 * engine's waypoint object into a local object with plain int getters and setters. The values are
 * copied once in the constructor, so later changes to either object are not seen by the other.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

@Keep
public class WayPointInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 途经点的index
     */
    private int wayPointIndex;

    /**
     * 到达该途径点剩余的行驶时间
     */
    private int remainTime;

    /**
     * 到达该途径点剩余的行驶距离
     */
    private int remainDistance;

    /**
     * 到达该途径点剩余的经过的红绿灯个数
     */
    private int remainTrafficLightNum;

    /**
     * Takes the engine class of the same simple name, hence the fully qualified type. A null info
     * fails with NullPointerException at the first getter unless the redirect handles the call.
     */
    public WayPointInfo(@NotNull com.meituan.sankuai.map.navi.naviengine.model.WayPointInfo info) {
        Object[] os = {info};
        ChangeQuickRedirect changeQuickRedirect = WayPointInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6ac29ab2815e5d71efeaad50d51b6d43",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6ac29ab2815e5d71efeaad50d51b6d43");
            return;
        }
        // The engine's leftTime, leftDistance and leftTrafficLightNum become remainTime,
        // remainDistance and remainTrafficLightNum.
        this.wayPointIndex = info.getWayPointIndex();
        this.remainTime = info.getLeftTime();
        this.remainDistance = info.getLeftDistance();
        this.remainTrafficLightNum = info.getLeftTrafficLightNum();
    }

    public int getWayPointIndex() {
        return wayPointIndex;
    }

    /**
     * Setters write without a redirect check or a range check, so negative values are stored as
     * given.
     */
    public void setWayPointIndex(int wayPointIndex) {
        this.wayPointIndex = wayPointIndex;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }

    public int getRemainTrafficLightNum() {
        return remainTrafficLightNum;
    }

    public void setRemainTrafficLightNum(int remainTrafficLightNum) {
        this.remainTrafficLightNum = remainTrafficLightNum;
    }

}
