/*
 * Adapts a TencentNavigator and a TencentNavigationWrapper to the NaviSceneSettings interface.
 * Most setters only store their argument in a field that a paired getter returns, and every setter
 * returns true. setLightMode is the only call passed outward, to the wrapper's setVoiceMuted. The
 * constructor stores both collaborators before initSession runs, because initSession reads the
 * navigator.
 */
package com.meituan.qcs.android.navi.tencent;

import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.entry.NaviNotice;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcs.android.navi.base.report.NaviReporter;

/**
 * 腾讯导航Session
 */
public final class TencentNaviSession implements NaviSceneSettings {

    private static final String TAG = "n";

    /**
     * Obtained once in initSession from navigator.isSceneActive(); when that returns null,
     * enlarged-intersection display is not switched on.
     */
    private TencentCarNaviFacade naviHandler;
    private TencentNavigator navigator;
    /**
     * Starts at 0 and is replaced by any int given to setSceneIndex, then read back by
     * getSceneLevel.
     */
    private int mode = 0;
    /**
     * Starts at 80. setSceneMode only overwrites it with positive values, so 0 or -5 leave it
     * unchanged and getCurrentSceneIndex keeps returning the old value.
     */
    private int volume = 80;
    private boolean ttsMuted = false;
    private NaviScene scene;
    private NaviNotice entry;
    private TencentNavigationWrapper ttsController;
    private boolean navigating = false;

    public TencentNaviSession(TencentNavigator navigator, TencentNavigationWrapper ttsController) {
        this.navigator = navigator;
        this.ttsController = ttsController;
        initSession();
    }

    /**
     * Session初始化
     */
    private void initSession() {
        naviHandler = navigator.isSceneActive();
        if (naviHandler != null) {
            // 设置放大图
            naviHandler.setEnlargedIntersectionEnabled(true);
        }
    }

    @Override
    public boolean setAutoScene(boolean isEnable) {
        // Only records the flag; isSceneActive reports it back and nothing else reads it.
        ttsMuted = isEnable;
        return true;
    }

    @Override
    public boolean isSceneActive() {
        return ttsMuted;
    }

    @Override
    public boolean setSceneMode(int mode) {
        if (mode > 0) {
            volume = mode;
        }
        return true;
    }

    @Override
    public int getCurrentSceneIndex() {
        return volume;
    }

    @Override
    public boolean setSceneIndex(int index) {
        mode = index;
        return true;
    }

    @Override
    public int getSceneLevel() {
        return mode;
    }

    @Override
    public boolean setScene(NaviScene scene) {
        this.scene = scene;
        return true;
    }

    @Override
    public boolean setLightMode(boolean isNightMode) {
        NaviReporter.log(TAG, "setTtsPlayingStatus -> isPlaying:" + isNightMode);
        // The flag goes straight to the wrapper's voice mute and is not stored in this session.
        ttsController.setVoiceMuted(isNightMode);
        return true;
    }

    @Override
    public boolean isSceneLocked() {
        // Fixed answer; no setter affects it.
        return true;
    }

    @Override
    public NaviScene getScene() {
        return this.scene;
    }

    public NaviNotice getEntry() {
        return this.entry;
    }

    @Override
    public void setSceneConfig(NaviNotice notice) {
        // Stored as given, including null, and read back through getEntry.
        entry = notice;
    }
}
