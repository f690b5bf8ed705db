/*
 * Describes guidance toward the next turn: a distance, the next road's name and action, an icon
 * type, a nested DirectionInfo and a progress rate. There are only getters. distance2Turn is
 * private, so only a constructor can set it, while the other fields are public and can be changed
 * directly.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CrossGuideInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The initializer runs before either constructor body, so this field is 0 even when the
     * PatchProxy path returns early.
     */
    private int distance2Turn = 0;
    public String nextRoadName;
    public String nextRoadAction;
    public int iconType;
    public DirectionInfo directionInfo;
    public float progressRate;

    public CrossGuideInfo() {
        // hot-patch dispatch
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a77ee4f099f07c505046a79656061ac1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a77ee4f099f07c505046a79656061ac1");
            return;
        }
        distance2Turn = 0;
        nextRoadName = "";
        nextRoadAction = "";
        iconType = 0;
        // Creating an empty DirectionInfo here means getDirectionInfo returns non-null after the
        // no-arg constructor, though that object's strings are still null. The full constructor
        // stores whatever it is passed, null included.
        directionInfo = new DirectionInfo();
        progressRate = 0;
    }

    public CrossGuideInfo(int distance2Turn, String nextRoadName, String nextRoadAction, int iconType, DirectionInfo directionInfo, float progressRate) {
        // hot-patch dispatch
        Object[] args = {distance2Turn, nextRoadName, nextRoadAction, iconType, directionInfo, progressRate};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d1d39497474b982eee78c2dc145a365c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d1d39497474b982eee78c2dc145a365c");
            return;
        }
        this.distance2Turn = distance2Turn;
        this.distance2Turn = distance2Turn;
        this.nextRoadName = nextRoadName;
        this.nextRoadAction = nextRoadAction;
        this.iconType = iconType;
        this.directionInfo = directionInfo;
        this.progressRate = progressRate;
    }

    public int getDistance2Turn() {
        return distance2Turn;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public String getNextRoadAction() {
        return nextRoadAction;
    }

    public int getIconType() {
        return iconType;
    }

    public DirectionInfo getDirectionInfo() {
        return directionInfo;
    }

    public float getProgressRate() {
        return progressRate;
    }
}
