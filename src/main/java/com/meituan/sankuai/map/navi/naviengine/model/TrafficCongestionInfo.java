/*
 * Describes one stretch of a route, marked by a start and an end, each given as a coordinate index
 * and as a point, together with the route id and the remaining totals for the whole trip. It also
 * holds a congestion flag and a bubble flag. Every field is private and set only in the
 * constructor, so an instance does not change after it is built.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

// 路况条线信息
@Keep
public class TrafficCongestionInfo {
    // 当前路线id
    private long pathId;
    // 全程剩余所需时间
    private int totalTimeOfSeconds;
    // 全程剩余距离
    private int totalRemainDist;
    /**
     * The index and the point for each end are stored side by side, and nothing checks that they
     * match or that startCoordIndex is not after endCoordIndex.
     */
    private int startCoordIndex;
    private NaviLatLng startPoint;
    private int endCoordIndex;
    private NaviLatLng endPoint;
    private boolean isCongestion;

    /**
     * Only stored and returned here; any display decision based on it happens in the caller.
     */
    private boolean isShowBubble;

    public TrafficCongestionInfo(long pathId, int totalTimeOfSeconds, int totalRemainDist, int startCoordIndex,
            NaviLatLng startPoint, int endCoordIndex, NaviLatLng endPoint, boolean isCongestion,
            boolean isShowBubble) {
        this.pathId = pathId;
        this.totalTimeOfSeconds = totalTimeOfSeconds;
        this.totalRemainDist = totalRemainDist;
        this.startCoordIndex = startCoordIndex;
        this.startPoint = startPoint;
        this.endCoordIndex = endCoordIndex;
        this.endPoint = endPoint;
        this.isCongestion = isCongestion;
        this.isShowBubble = isShowBubble;
    }

    public int getStartCoordIndex() {
        return startCoordIndex;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public int getEndCoordIndex() {
        return endCoordIndex;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public boolean isCongestion() {
        return isCongestion;
    }

    public boolean isShowBubble() {
        return isShowBubble;
    }

    public long getPathId() {
        return pathId;
    }

    public int getTotalTimeOfSeconds() {
        return totalTimeOfSeconds;
    }

    public int getTotalRemainDist() {
        return totalRemainDist;
    }
}
