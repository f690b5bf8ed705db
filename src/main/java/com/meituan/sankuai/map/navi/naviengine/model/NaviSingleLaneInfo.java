/*
 * Carries four int values for a single lane entry as public fields, with a getter and setter for
 * each that store and return them unchanged and check nothing. The @Keep annotation stops code
 * shrinking from renaming or removing the class and its members.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviSingleLaneInfo {
    /**
     * Static redirect shared by every instance; the four-argument constructor hands it to
     * PatchProxy before assigning anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int background;
    public int recommended;
    public int suggest;
    public int meetTime;

    /**
     * Does not consult the redirect; all four fields start at 0.
     */
    public NaviSingleLaneInfo() {
    }

    public NaviSingleLaneInfo(int background, int recommended, int suggest, int meetTime) {
        Object[] args = {new Integer(background), new Integer(recommended), new Integer(suggest), new Integer(meetTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports that it handles this constructor, accessDispatch runs and the
        // constructor returns early, so none of the four fields is assigned and each stays 0.
        if (PatchProxy.isSupport(args, this, redirect, false, "37b4aaf64a7b0d9cd7bf0e050d7fa95e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "37b4aaf64a7b0d9cd7bf0e050d7fa95e");
            return;
        }
        this.background = background;
        this.recommended = recommended;
        this.suggest = suggest;
        this.meetTime = meetTime;
    }

    public int getBackground() {
        return this.background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getRecommended() {
        return this.recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public int getSuggest() {
        return this.suggest;
    }

    public void setSuggest(int suggest) {
        this.suggest = suggest;
    }

    public int getMeetTime() {
        return this.meetTime;
    }

    public void setMeetTime(int meetTime) {
        this.meetTime = meetTime;
    }
}
