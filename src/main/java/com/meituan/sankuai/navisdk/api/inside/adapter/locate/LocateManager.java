/*
 * Single entry point for location control: a fixed ILocateController forwards start and stop of
 * continuous locating to LocateController's observer list, and the deprecated load calls to the
 * PrivacyLocateController singleton.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter.locate;

import com.meituan.android.common.pos.LocateController;
import com.meituan.android.common.pos.LocationListener;

import org.jetbrains.annotations.NotNull;

// 定位控制器与定位监听管理的入口
public class LocateManager {
    @NotNull
    private static final ILocateController mController = new ILocateController() {
        @Override
        public void startLocate(LocationListener locationListener2, int delivery, int timeOut) {
            // The delivery interval and timeout are passed through unchanged.
            LocateController.getInstance().addObserver(locationListener2, delivery, timeOut);
        }

        @Override
        public void stopLocate(LocationListener locationListener2) {
            LocateController.getInstance().removeObserver(locationListener2);
        }

        @Override
        public void startLoad() {
            PrivacyLocateController.getInstance().startLoad();
        }

        @Override
        public void stopLoad() {
            PrivacyLocateController.getInstance().stopLoad();
        }
    };

    @NotNull
    public static ILocateController getController() {
        return mController;
    }

    /**
     * Returns the shared LocateListenerManager, so every caller adds and removes listeners on the
     * same registry.
     */
    public static ILocateListenerManager getListenerManager() {
        return LocateListenerManager.getInstance();
    }
}
