/*
 * Carries one snapshot of turn-by-turn guidance: names of the current, next and following roads,
 * distances and remaining time, current and limit speed, enforcement data, waypoints, turn icons
 * and route points. It is a mutable holder filled through setters and read through getters. No
 * method derives one value from another, and lists and drawables are kept by reference exactly as
 * passed. toString renders most fields for logs but leaves out routePoints, extraInfo and
 * directionType.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.graphics.drawable.Drawable;

import com.meituan.qcs.android.navi.base.enums.DirectionType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class NaviData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An int with no unit conversion here; it is not derived from retainDistance or any other
     * field.
     */
    private int distance;

    /**
     * 当前道路名称
     */
    private String currentRoadName;
    /**
     * 下一道路名称
     */
    private String nextRoadName;
    /**
     * 下下条道路名称
     */
    private String nextNextRoadName;
    /**
     * retainDistance and retainTime are written independently. A caller that updates only one
     * leaves the snapshot holding one fresh value and one stale value.
     */
    private int retainDistance;
    private int retainTime;
    /**
     * 当前车速
     */
    private int currentSpeed;
    /**
     * 限速
     */
    private int limitSpeed;
    /**
     * 电子眼
     */
    private ElectronicEye2 electronicEye;

    /**
     * 执法测速
     */
    private SpeedMonitorStatus speedMonitorStatus;
    /**
     * 导航点信息
     */
    private List<WayPointInfo> wayPointInfos;
    /**
     * 下一点导航转向图标
     */
    private Drawable nextRoadDrawable;
    /**
     * 下下条导航转向图标
     */
    private Drawable nextNextRoadDrawable;
    /**
     * iconType is a raw int with no mapping to nextRoadDrawable here; the two are set separately
     * and can disagree.
     */
    private int iconType;
    /**
     * 是否生效
     */
    private boolean showing;

    /**
     * route points
     */
    private List<LatLng> routePoints;

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    /**
     * Stores the caller's list reference, and null is accepted. Later changes to that list show
     * through getRoutePoints.
     */
    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * Every field starts at Java's default: 0 for numbers, false for showing, and null for names,
     * lists, drawables, extraInfo and directionType.
     */
    public NaviData() {
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getRetainDistance() {
        return retainDistance;
    }

    public void setRetainDistance(int retainDistance) {
        this.retainDistance = retainDistance;
    }

    public int getRetainTime() {
        return retainTime;
    }

    public void setRetainTime(int retainTime) {
        this.retainTime = retainTime;
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(int currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public void setLimitSpeed(int limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public ElectronicEye2 getElectronicEye() {
        return electronicEye;
    }

    public void setElectronicEye(ElectronicEye2 electronicEye) {
        this.electronicEye = electronicEye;
    }

    public List<WayPointInfo> getWayPointInfos() {
        return wayPointInfos;
    }

    /**
     * Kept by reference like routePoints; null is allowed and toString then prints
     * wayPointInfos=null.
     */
    public void setWayPointInfos(List<WayPointInfo> wayPointInfos) {
        this.wayPointInfos = wayPointInfos;
    }

    public Drawable getNextRoadDrawable() {
        return nextRoadDrawable;
    }

    public void setNextRoadDrawable(Drawable nextRoadDrawable) {
        this.nextRoadDrawable = nextRoadDrawable;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public String getNextNextRoadName() {
        return nextNextRoadName;
    }

    public void setNextNextRoadName(String nextNextRoadName) {
        this.nextNextRoadName = nextNextRoadName;
    }

    public Drawable getNextNextRoadDrawable() {
        return nextNextRoadDrawable;
    }

    public void setNextNextRoadDrawable(Drawable nextNextRoadDrawable) {
        this.nextNextRoadDrawable = nextNextRoadDrawable;
    }

    public SpeedMonitorStatus getSpeedMonitorStatus() {
        return speedMonitorStatus;
    }

    public void setSpeedMonitorStatus(SpeedMonitorStatus speedMonitorStatus) {
        this.speedMonitorStatus = speedMonitorStatus;
    }

    /**
     * 扩展字段
     */
    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * directionType is not part of toString, so logs of this object never show it.
     */
    private DirectionType directionType;

    public DirectionType getDirectionType() {
        return directionType;
    }

    public void setDirectionType(DirectionType directionType) {
        this.directionType = directionType;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch that claims toString returns its own string in place of the text built below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e072dddfcb5fd167a718553283ee496", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e072dddfcb5fd167a718553283ee496");
        }
        // String fields are wrapped in single quotes, so an empty road name prints as '' and a
        // null one as 'null'. Drawables print through their own toString.
        return "NaviData{" +
                "distance=" + distance +
                ", currentRoadName='" + currentRoadName + '\'' +
                ", nextRoadName='" + nextRoadName + '\'' +
                ", nextNextRoadName='" + nextNextRoadName + '\'' +
                ", retainDistance=" + retainDistance +
                ", retainTime=" + retainTime +
                ", currentSpeed=" + currentSpeed +
                ", limitSpeed=" + limitSpeed +
                ", electronicEye=" + electronicEye +
                ", speedMonitorStatus=" + speedMonitorStatus +
                ", wayPointInfos=" + wayPointInfos +
                ", nextRoadDrawable=" + nextRoadDrawable +
                ", nextNextRoadDrawable=" + nextNextRoadDrawable +
                ", iconType=" + iconType +
                ", isShowing=" + showing +
                '}';
    }
}
