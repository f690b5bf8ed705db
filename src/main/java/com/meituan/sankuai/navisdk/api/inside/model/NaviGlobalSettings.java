/*
 * Holds a set of navigation switches, mostly booleans plus an audio-focus flag and an optional
 * string id, each read and written through plain accessors. The constructor fills in defaults:
 * every boolean is true except TTS-on-call and performance test, audio focus is set to duck music,
 * and the id is null. Setters store values directly without validation, so readers see whatever
 * the last setter wrote.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviGlobalSettings {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mIsCrossShowSwitch;
    private boolean mIsVectorCrossShowSwitch;
    private boolean mIsInitTts;
    private boolean mIsUseInnerVoice;
    private boolean mIsCallBackText;
    private boolean mAllowTtsOnCallSwitch;
    private boolean mMultipleRouteNaviModeSwitch;
    private boolean mIsPerformanceTest;
    /**
     * Expected to hold one of the AUDIO_FOCUS_ constants, but setNaviTtsAudioFocusFlag accepts any
     * int without checking.
     */
    private int mAudioFocusFlag;

    private String mOceanCid;

    private boolean mIsAllowUseLocWhenNotNavigating;

    public final static int AUDIO_FOCUS_DUCK_MUSIC = 0; // 降低音乐的音量, 不打断音乐的播放
    public final static int AUDIO_FOCUS_STOP_MUSIC = 1; // 停止音乐的播放

    public NaviGlobalSettings() {
        // If the patch hook handles construction, the defaults below are skipped and every field
        // keeps Java's default: booleans false, the flag 0 (the same value as
        // AUDIO_FOCUS_DUCK_MUSIC) and the string null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39ecc83f2d8f4ee59215fc12818b0249", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39ecc83f2d8f4ee59215fc12818b0249");
            return;
        }

        mIsCrossShowSwitch = true;
        mIsVectorCrossShowSwitch = true;
        mIsInitTts = true;
        mIsUseInnerVoice = true;
        mIsCallBackText = true;
        mAllowTtsOnCallSwitch = false;
        mMultipleRouteNaviModeSwitch = true;
        mAudioFocusFlag = AUDIO_FOCUS_DUCK_MUSIC;
        mIsPerformanceTest = false;
        mOceanCid = null;
        mIsAllowUseLocWhenNotNavigating = true;
    }

    public void setNaviCrossSwitch(boolean isCrossShow) {
        mIsCrossShowSwitch = isCrossShow;
    }

    public void setNaviVectorCrossSwitch(boolean isCrossShow) {
        mIsVectorCrossShowSwitch = isCrossShow;
    }

    public void setNaviTtsAudioFocusFlag(int flag) {
        mAudioFocusFlag = flag;
    }

    public void setNaviAllowTtsOnCallSwitch(boolean allowTtsOnCallSwitch) {
        mAllowTtsOnCallSwitch = allowTtsOnCallSwitch;
    }

    public boolean isInitTts() {
        return mIsInitTts;
    }

    public void setInitTts(boolean initTts) {
        mIsInitTts = initTts;
    }

    /**
     * Sets both voice flags in one call. There is no separate setter for the text-callback flag,
     * so changing it means passing the current inner-voice value as well.
     */
    public void setUseInnerVoice(boolean isUse, boolean isCallBackText) {
        mIsUseInnerVoice = isUse;
        mIsCallBackText = isCallBackText;
    }

    public boolean getIsUseInnerVoice() {
        return mIsUseInnerVoice;
    }

    public boolean isCallBackTtsText() {
        return mIsCallBackText;
    }

    public boolean getNaviCrossSwitch() {
        return mIsCrossShowSwitch;
    }

    public boolean getNaviVectorCrossSwitch() {
        return mIsVectorCrossShowSwitch;
    }

    public int getNaviTtsAudioFocusFlag() {
        return mAudioFocusFlag;
    }

    public boolean getNaviAllowTtsOnCallSwitch() {
        return mAllowTtsOnCallSwitch;
    }


    public boolean isMultipleRouteNaviModeSwitch() {
        return mMultipleRouteNaviModeSwitch;
    }

    public void setMultipleRouteNaviModeSwitch(boolean multipleRouteNaviModeSwitch) {
        mMultipleRouteNaviModeSwitch = multipleRouteNaviModeSwitch;
    }

    public boolean isPerformanceTest() {
        return mIsPerformanceTest;
    }

    /**
     * The parameter shadows the field, so the this. prefix is needed for the assignment to reach
     * the field; setOceanCid works the same way.
     */
    public void setPerformanceTest(boolean mIsPerformanceTest) {
        this.mIsPerformanceTest = mIsPerformanceTest;
    }

    public String getOceanCid() {
        return mOceanCid;
    }

    public void setOceanCid(String mOceanCid) {
        this.mOceanCid = mOceanCid;
    }

    public void setIsAllowUseLocWhenNotNavigating(boolean isAllowUseLocWhenNotNavigating) {
        mIsAllowUseLocWhenNotNavigating = isAllowUseLocWhenNotNavigating;
    }

    public boolean getIsAllowUseLocWhenNotNavigating() {
        return mIsAllowUseLocWhenNotNavigating;
    }

}
