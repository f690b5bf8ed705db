/*
 * Mutable description of one lane in lane guidance: background type, recommended value, meet time
 * and a suggest flag. The constructor takes all four values in field order with no validation, and
 * setters can change each afterwards.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

@Keep
public class NaviSingleLaneInfo {
    /**
     * 不推荐车道
     */
    public static final int LANE_NO_SUGGEST = 21;

    /**
     * 车道背景类型
     */
    private int background;
    private int recommended;
    /**
     * 会车时间
     */
    private int meetTime;

    private boolean suggest;

    /**
     * Arguments map one-to-one onto fields; swapping background and recommended compiles silently
     * since both are int.
     */
    public NaviSingleLaneInfo(int background, int recommended, int meetTime, boolean suggest) {
        this.background = background;
        this.recommended = recommended;
        this.meetTime = meetTime;
        this.suggest = suggest;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public int getMeetTime() {
        return meetTime;
    }

    public void setMeetTime(int meetTime) {
        this.meetTime = meetTime;
    }

    public boolean getSuggest() {
        return suggest;
    }

    public void setSuggest(boolean suggest) {
        this.suggest = suggest;
    }

    @Override
    public String toString() {
        // meetTime is left out, so logged lanes do not show it.
        return "NaviSingleLaneInfo{" +
                "background=" + background +
                ", recommended=" + recommended +
                ", suggest=" + suggest +
                "}";
    }
}
