/*
 * Mutable holder of guidance data: the distance to the turn, next road name and action, an icon
 * type, a DirectionInfo and a progress rate, each with a plain getter and setter. There is no
 * constructor logic, so every field starts at 0, 0f or null until it is set, and callers may fill
 * the fields in any order.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.sankuai.navisdk.tbt.model.DirectionInfo;

public class NaviVectorCrossGuideInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int distance2Turn;
    private String nextRoadName;
    private String nextRoadAction;
    private int iconType;
    /**
     * Shared by reference: the setter stores the caller's DirectionInfo object itself, so later
     * changes to that object show through the getter.
     */
    private DirectionInfo directionInfo;
    /**
     * The setter does no range check, so the producer of the value decides its scale.
     */
    private float progressRate;

    public int getDistance2Turn() {
        return this.distance2Turn;
    }

    public void setDistance2Turn(final int distance2Turn) {
        this.distance2Turn = distance2Turn;
    }

    public String getNextRoadName() {
        return this.nextRoadName;
    }

    public void setNextRoadName(final String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public String getNextRoadAction() {
        return this.nextRoadAction;
    }

    public void setNextRoadAction(final String nextRoadAction) {
        this.nextRoadAction = nextRoadAction;
    }

    public int getIconType() {
        return this.iconType;
    }

    public void setIconType(final int iconType) {
        this.iconType = iconType;
    }

    public DirectionInfo getDirectionInfo() {
        return this.directionInfo;
    }

    public void setDirectionInfo(final DirectionInfo directionInfo) {
        this.directionInfo = directionInfo;
    }

    public float getProgressRate() {
        return this.progressRate;
    }

    public void setProgressRate(final float progressRate) {
        this.progressRate = progressRate;
    }
}
