/*
 * Public-field snapshot of guidance state: position and indices, the next turn, remaining distance
 * and time, limits, and attached camera, direction, entrance/exit and join details.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@Keep
public class NaviInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int stepIndex;
    public int linkIndex;
    public int coordIndex;
    public String nextRoadAction;
    public double lat;
    public double lng;
    public String nextRoadName;
    public int distance2Turn;
    public int turnAction;
    public WayPointInfo[] wayPointInfos;
    public int distance2End;
    public int time2Turn;
    public int time2End;
    public int speedLimit;
    public String bearing;
    @Deprecated
    public NaviCameraInfo cameraInfo;
    public int remainTrafficLight;
    public String currentRoadName;
    public int turnType;
    public DirectionInfo directionInfo;
    /**
     * Each CameraInfo compares equal by pointIndex alone, so contains or indexOf on this list
     * matches by that index.
     */
    public List<CameraInfo> cameraInfoList;
    public EntranceAndExitInfo entranceAndExitInfo;

    /**
     * May be null, so check it before reading roadName, iconType or dist.
     */
    @Nullable
    public MtJoinAction mtJoinAction;

    public int iconType;
}
