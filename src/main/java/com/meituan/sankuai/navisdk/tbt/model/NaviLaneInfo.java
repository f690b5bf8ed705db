/*
 * Describes a lane group by an id, left and right road way values and an array of per-lane
 * entries. It can be built empty through the no-argument constructor and then filled by setters,
 * or built all at once. toString prints every field, including each lane entry.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

@Keep
public class NaviLaneInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int laneID;
    private int leftRoadWay;
    private int rightRoadWay;
    /**
     * Public even though it has a getter and setter, so code can replace it directly without
     * calling setNaviSingleLaneInfos.
     */
    public NaviSingleLaneInfo[] naviSingleLaneInfos;

    /**
     * Leaves the three ints at 0 and the array null. toString then prints naviSingleLaneInfos=null
     * rather than throwing, since Arrays.toString accepts null.
     */
    public NaviLaneInfo(){}

    /**
     * The array is kept by reference, so writes the caller later makes to its slots show through
     * this object.
     */
    public NaviLaneInfo(int laneID, int leftRoadWay, int rightRoadWay, NaviSingleLaneInfo[] naviSingleLaneInfos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(laneID), new Integer(leftRoadWay), new Integer(rightRoadWay), naviSingleLaneInfos},
                this, changeQuickRedirect, false,"e3a21dfbc77722968bbdbc078d078e28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(laneID), new Integer(leftRoadWay), new Integer(rightRoadWay), naviSingleLaneInfos},
                    this, changeQuickRedirect, false, "e3a21dfbc77722968bbdbc078d078e28");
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
     * Returns the stored array itself rather than a copy, so changing its slots changes this
     * object.
     */
    public NaviSingleLaneInfo[] getNaviSingleLaneInfos() {
        return naviSingleLaneInfos;
    }

    public void setNaviSingleLaneInfos(NaviSingleLaneInfo[] naviSingleLaneInfos) {
        this.naviSingleLaneInfos = naviSingleLaneInfos;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,"0c2265246fd891385711878b704e181d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0c2265246fd891385711878b704e181d");
        }
        // Arrays.toString calls toString on each NaviSingleLaneInfo, so the lane part of the text
        // depends on that class's own toString.
        return "NaviLaneInfo{" +
                "laneID=" + laneID +
                ", leftRoadWay=" + leftRoadWay +
                ", rightRoadWay=" + rightRoadWay +
                ", naviSingleLaneInfos=" + Arrays.toString(naviSingleLaneInfos) +
                '}';
    }
}
