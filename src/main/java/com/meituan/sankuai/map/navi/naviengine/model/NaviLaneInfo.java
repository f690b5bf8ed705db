/*
 * Groups one lane record: an id, a left and a right roadway value, and an array of per-lane
 * entries. It is a mutable holder. Its public fields are mirrored by getters and setters, and it
 * is built either empty or through the four-argument constructor. Nothing checks or derives any
 * value.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 车道信息
 */
@Keep
public class NaviLaneInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

	public int laneID;
	public int leftRoadWay;
	public int rightRoadWay;
	/**
	 * Null after the no-argument constructor, and shared by reference with whoever supplied it.
	 * Code iterating over it must check for null first.
	 */
	public NaviSingleLaneInfo[] naviSingleLaneInfos;

    public NaviLaneInfo() {
    }

    /**
     * Boxes the three ints so PatchProxy receives every argument as an Object. A dispatched
     * replacement returns early, leaving the ints at 0 and the array null. Otherwise the values
     * are stored exactly as passed.
     */
    public NaviLaneInfo(int laneID, int leftRoadWay, int rightRoadWay, NaviSingleLaneInfo[] naviSingleLaneInfos) {
        Object[] os = {new Integer(laneID), new Integer(leftRoadWay), new Integer(rightRoadWay), naviSingleLaneInfos};
        ChangeQuickRedirect changeQuickRedirect = NaviLaneInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "124d067f846a9b9fdf0cec067a6729b2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "124d067f846a9b9fdf0cec067a6729b2");
            return;
        }
        this.laneID = laneID;
        this.leftRoadWay = leftRoadWay;
        this.rightRoadWay = rightRoadWay;
        this.naviSingleLaneInfos = naviSingleLaneInfos;
    }

    public int getLaneID() {
        return laneID;
    }

    public void setLaneID(int laneID) {
        this.laneID = laneID;
    }

    public int getLeftRoadWay() {
        return leftRoadWay;
    }

    public void setLeftRoadWay(int leftRoadWay) {
        this.leftRoadWay = leftRoadWay;
    }

    public int getRightRoadWay() {
        return rightRoadWay;
    }

    public void setRightRoadWay(int rightRoadWay) {
        this.rightRoadWay = rightRoadWay;
    }

    /**
     * Returns the stored array itself, so edits to its elements or slots change this lane record.
     */
    public NaviSingleLaneInfo[] getNaviSingleLaneInfos() {
        return naviSingleLaneInfos;
    }

    public void setNaviSingleLaneInfos(NaviSingleLaneInfo[] naviSingleLaneInfos) {
        this.naviSingleLaneInfos = naviSingleLaneInfos;
    }
}
