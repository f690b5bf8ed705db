/*
 * Scene-settings implementation that mostly stores values in fields and reads them back, with two
 * calls reaching the navigator taken from the controller at construction. setSceneMode feeds a
 * mock navigation speed to the navigator's debugger, and setLightMode switches its TTS playing
 * state. The other setters only store a flag, level, scene or notice for the matching getter. The
 * navigator is fetched once, so a later change of navigator inside the controller is not picked
 * up.
 */
package com.meituan.qcs.android.navi.meituan;

import com.meituan.qcs.android.navi.base.NaviSceneSettings;
import com.meituan.qcs.android.navi.base.entry.NaviNotice;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcs.android.navi.base.report.NaviReporter;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;

public final class NaviControllerImpl implements NaviSceneSettings {
    private NaviNotice naviEntry;
    private static final String TAG = "g";
    private INavigator navigator;
    private NaviScene naviScene;
    private MtNavigator naviController;
    private NaviListenerWrapper navigatorHolder;
    /**
     * Starting mock speed, kept whenever setSceneMode gets zero or a negative value.
     */
    private int mockSpeed = 80;
    private int level = 0;
    private boolean enabled = false;

    public NaviControllerImpl(MtNavigator controller, NaviListenerWrapper navigatorHolder) {
        this.naviController = controller;
        this.navigatorHolder = navigatorHolder;
        // Must run in the constructor because setSceneMode and setLightMode dereference navigator.
        this.initNavigator();
    }

    private void initNavigator() {
        this.navigator = this.naviController.getNavigator();
    }

    @Override
    public boolean setAutoScene(boolean enabled) {
        this.enabled = enabled;
        return true;
    }

    @Override
    public boolean isSceneLocked() {
        // Always reports locked, whatever setAutoScene stored.
        return true;
    }

    @Override
    public boolean isSceneActive() {
        return this.enabled;
    }

    @Override
    public boolean setSceneMode(int mode) {
        // Only positive modes replace the stored speed: setSceneMode(60) sends 60, then
        // setSceneMode(0) sends 60 again.
        if (mode > 0) {
            this.mockSpeed = mode;
        }
        this.navigator.getNavigateDebugger().setMockNavigateSpeed(this.mockSpeed);
        // Returns false on every call, even though the speed has been applied.
        return false;
    }

    @Override
    public int getCurrentSceneIndex() {
        // Returns the stored mock speed, not a scene index: 80 until a positive setSceneMode
        // arrives.
        return this.mockSpeed;
    }

    @Override
    public boolean setSceneIndex(int index) {
        this.level = index;
        return true;
    }

    @Override
    public int getSceneLevel() {
        return this.level;
    }

    @Override
    public boolean setScene(NaviScene scene) {
        this.naviScene = scene;
        return true;
    }

    @Override
    public boolean setLightMode(boolean lightMode) {
        // The flag goes to the navigator's TTS playing state, not to any display mode.
        NaviReporter.log(TAG, "setTtsPlayingStatus -> isPlaying:" + lightMode);
        this.navigator.setTtsPlaying(lightMode);
        return true;
    }

    @Override
    public NaviScene getScene() {
        return this.naviScene;
    }

    public NaviNotice getNaviEntry() {
        return this.naviEntry;
    }

    @Override
    public void setSceneConfig(NaviNotice naviEntry) {
        this.naviEntry = naviEntry;
    }
}
