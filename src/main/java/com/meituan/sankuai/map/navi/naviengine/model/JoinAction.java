/*
 * Carries a road name, an icon type and a distance as one mutable record, filled either by the
 * three-argument constructor or by setters after the empty constructor. The getters and setters
 * only read and write the public fields and apply no range or null checks, so dist can be negative
 * and roadName can be null.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class JoinAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String roadName;
    public int iconType;
    public int dist;

    /**
     * Leaves roadName null and both ints at zero.
     */
    public JoinAction() {
    }

    public JoinAction(String roadName, int iconType, int dist) {
        Object[] args = {roadName, new Integer(iconType), new Integer(dist)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports a patch for this constructor, the patched code runs instead and
        // the three assignments below are skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "4b31e13f1b56002a16921b7ccd2fa661", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4b31e13f1b56002a16921b7ccd2fa661");
            return;
        }
        this.roadName = roadName;
        this.iconType = iconType;
        this.dist = dist;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public int getIconType() {
        return this.iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getDist() {
        return this.dist;
    }

    public void setDist(int dist) {
        this.dist = dist;
    }
}
