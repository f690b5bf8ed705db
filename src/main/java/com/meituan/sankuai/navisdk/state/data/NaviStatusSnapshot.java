/*
 * Mutable holder that gathers the navigation view flags in one object: whether overview is on or
 * still animating, whether overview is kept, the overview animation time, whether the user is
 * operating the map, and car-head-up. The fields are protected, so subclasses and other classes in
 * the package can write them directly as well as through the setters. No setter checks its input,
 * so overviewAnimTime accepts any int, including zero or negative values.
 */
package com.meituan.sankuai.navisdk.state.data;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc:导航状态快照
 */


public class NaviStatusSnapshot {

    /**
     * Robust hot-patch hook; no method in this class passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //overview style
    protected boolean overview;
    //overview changing anim
    protected boolean overviewChanging;
    //overview remain
    protected boolean overviewRemain;
    //overview anim time
    protected int overviewAnimTime;
    //map operate
    protected boolean operate;
    //car head up
    protected boolean carHeadUp;

    public boolean isOverview() {
        return overview;
    }

    public void setOverview(boolean overview) {
        this.overview = overview;
    }

    public boolean isOverviewChanging() {
        return overviewChanging;
    }

    public void setOverviewChanging(boolean overviewChanging) {
        this.overviewChanging = overviewChanging;
    }

    /**
     * 是否保持全览
     */
    public boolean isOverviewRemain() {
        return overviewRemain;
    }

    public void setOverviewRemain(boolean overviewRemain) {
        this.overviewRemain = overviewRemain;
    }

    /**
     * Returned exactly as stored; this class fixes no unit or range for it.
     */
    public int getOverviewAnimTime() {
        return overviewAnimTime;
    }

    public void setOverviewAnimTime(int overviewAnimTime) {
        this.overviewAnimTime = overviewAnimTime;
    }

    public boolean isOperate() {
        return operate;
    }

    public void setOperate(boolean operate) {
        this.operate = operate;
    }

    public boolean isCarHeadUp() {
        return carHeadUp;
    }

    public void setCarHeadUp(boolean carHeadUp) {
        this.carHeadUp = carHeadUp;
    }
}
