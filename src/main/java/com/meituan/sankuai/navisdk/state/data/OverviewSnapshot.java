/*
 * Mutable holder for overview state: whether overview is on, whether its animation is running, the
 * animation time and a recover time. Setters store each value as given, without range checks.
 */
package com.meituan.sankuai.navisdk.state.data;

import com.meituan.robust.ChangeQuickRedirect;

public class OverviewSnapshot {

    public static ChangeQuickRedirect changeQuickRedirect;
    //overview style
    protected boolean overview;
    //overview changing anim
    protected boolean overviewChanging;
    //overview anim time
    protected int animTime;
    //overview recover time
    protected int recoverTime;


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

    public int getAnimTime() {
        return animTime;
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    /**
     * Stored as given; nothing in this class schedules or counts down with it.
     */
    public int getRecoverTime() {
        return recoverTime;
    }

    public void setRecoverTime(int recoverTime) {
        this.recoverTime = recoverTime;
    }
}
