/*
 * Holds a route style and an active flag, both set and read through plain accessors with no
 * checks, so guideInfo may be null and active starts false.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;

public class GuideState {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RouteStyle guideInfo;
    private boolean active;


    public RouteStyle getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(RouteStyle guideInfo) {
        this.guideInfo = guideInfo;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
