package com.tencent.map.navi.data;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent navigation SDK's NavigationData: the guidance state that the navigator
 * hands out on each update (roads, distances in metres, time left in minutes, speeds in km/h, turn
 * pictures, the next camera and the waypoints ahead). Whoever drives the stand-in fills it.
 */
public class NavigationData {
    public float currentSpeed;
    public int limitSpeed;
    public String currentRoadName;
    public String nextRoadName;
    public String nextNextRoadName;
    public String exitName;
    public boolean showingTipsMap;
    public int distanceToNextRoad;
    public int leftDistance;
    public int leftTime;
    public Bitmap turnIcon;
    public Bitmap nextTurnIcon;
    public ElectronicEye electronicEye;
    public TNKSpeedMonitorStatus speedMonitorStatus;
    public List<TNKNaviToWayPointInfo> toWayPointInfos = new ArrayList<>();

    public float getCurrentSpeed() { return currentSpeed; }
    public int getLimitSpeed() { return limitSpeed; }
    public String getCurrentRoadName() { return currentRoadName; }
    public String getNextRoadName() { return nextRoadName; }
    public String getNextNextRoadName() { return nextNextRoadName; }
    public String getExitName() { return exitName; }
    public boolean isShowingTipsMap() { return showingTipsMap; }
    public int getDistanceToNextRoad() { return distanceToNextRoad; }
    public int getLeftDistance() { return leftDistance; }
    public int getLeftTime() { return leftTime; }
    public Bitmap getTurnIcon() { return turnIcon; }
    public Bitmap getNextTurnIcon() { return nextTurnIcon; }
    public ElectronicEye getElectronicEye() { return electronicEye; }
    public TNKSpeedMonitorStatus getSpeedMonitorStatus() { return speedMonitorStatus; }
    public List<TNKNaviToWayPointInfo> getToWayPointInfos() { return toWayPointInfos; }

    @Override
    public String toString() {
        return "NavigationData{road=" + currentRoadName + ", next=" + nextRoadName
                + ", toNext=" + distanceToNextRoad + "m, left=" + leftDistance + "m/" + leftTime
                + "min, speed=" + currentSpeed + "/" + limitSpeed + "}";
    }
}
