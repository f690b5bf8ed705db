/*
 * Describes one step using two index-and-size pairs, three int codes and three strings, all public
 * and mirrored by plain getters and setters. Nothing here checks that an index is non-negative or
 * that index plus size stays within any sequence, and any of the three strings may be null. The
 * ten-argument constructor first offers the call to PatchProxy and assigns fields only when
 * PatchProxy does not take it.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviStep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * pointIndex and pointSize share a prefix, as do linkIndex and linkSize; the class stores each
     * pair as raw ints, so code that slices with them must check the range itself.
     */
    public int pointIndex;
    public int pointSize;
    public int linkIndex;
    public int linkSize;
    /**
     * turnType, turnAction and iconType are stored as raw int codes; no mapping or allowed range
     * is defined in this class.
     */
    public int turnType;
    public int turnAction;
    public int iconType;
    public String nextRoadName;
    public String currentRoadName;
    public String description;

    /**
     * Leaves all seven ints at 0 and all three strings null.
     */
    public NaviStep() {
    }

    public NaviStep(int pointIndex, int pointSize, int linkIndex, int linkSize, int turnType, int turnAction, int iconType, String nextRoadName, String currentRoadName, String description) {
        // The ints are boxed only to build the argument array handed to PatchProxy; the fields
        // themselves stay primitive.
        Object[] args = {new Integer(pointIndex), new Integer(pointSize), new Integer(linkIndex), new Integer(linkSize), new Integer(turnType), new Integer(turnAction), new Integer(iconType), nextRoadName, currentRoadName, description};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy takes this constructor it returns early, so all ten fields keep their
        // defaults of 0 or null.
        if (PatchProxy.isSupport(args, this, redirect, false, "87a8630c9bb668bb6602035febdc7ad8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "87a8630c9bb668bb6602035febdc7ad8");
            return;
        }
        this.pointIndex = pointIndex;
        this.pointSize = pointSize;
        this.linkIndex = linkIndex;
        this.linkSize = linkSize;
        this.turnType = turnType;
        this.turnAction = turnAction;
        this.iconType = iconType;
        // Strings are stored by reference exactly as passed, including null.
        this.nextRoadName = nextRoadName;
        this.currentRoadName = currentRoadName;
        this.description = description;
    }

    public int getPointIndex() {
        return this.pointIndex;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getPointSize() {
        return this.pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public int getLinkIndex() {
        return this.linkIndex;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public int getLinkSize() {
        return this.linkSize;
    }

    public void setLinkSize(int linkSize) {
        this.linkSize = linkSize;
    }

    public int getTurnType() {
        return this.turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public int getTurnAction() {
        return this.turnAction;
    }

    public void setTurnAction(int turnAction) {
        this.turnAction = turnAction;
    }

    public int getIconType() {
        return this.iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getNextRoadName() {
        return this.nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public String getCurrentRoadName() {
        return this.currentRoadName;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
