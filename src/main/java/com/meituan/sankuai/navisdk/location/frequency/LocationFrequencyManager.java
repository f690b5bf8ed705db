/*
 * Turns irregular location updates into a steady per-frame stream for navigation. onLocation only
 * records the latest fix and the wall-clock time it arrived. On every other frame, the
 * FrequencyTimer hands that pair to DiffLocCalculator and dispatches the smoothed result to the
 * last-location store and the navigation listener found through CallManager. Starting and stopping
 * navigation start or stop the timer, and those calls, route recalculation and destroy all reset
 * both the recorded fix and the calculator state.
 */
package com.meituan.sankuai.navisdk.location.frequency;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigationListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;

import org.jetbrains.annotations.NotNull;

/**
 * 1. 统一回调处理，保持平滑更新回调
 * 2. 经纬度和角度数值平滑
 */
public class LocationFrequencyManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    @NotNull
    private FrequencyTimer mTimer;
    @NotNull
    private CallManager mCallManager;
    @NotNull
    private DiffLocCalculator mDiffLocCalculator;

    /**
     * Latest upstream fix and its arrival time: written by onLocation, read on each timer tick,
     * and reset to null and 0 by clear.
     */
    private NaviLocation currentLocation;
    private long currentTime;

    public LocationFrequencyManager(@NotNull CallManager callManager) {
        if (PatchProxy.isSupport(new Object[]{callManager}, this, changeQuickRedirect, false, "626fa71e6d944645ff845959d462c9c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager}, this, changeQuickRedirect, false, "626fa71e6d944645ff845959d462c9c4");
            return;
        }
        mTimer = new FrequencyTimer();
        mDiffLocCalculator = new DiffLocCalculator();
        mCallManager = callManager;
        // The timer is wired up here but does not tick until onStartNavigation starts it.
        mTimer.setListener(getMoveSelfCarListener());
    }

    private Runnable getMoveSelfCarListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca0d57b5d5e2f966f7a512925d019ccf", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca0d57b5d5e2f966f7a512925d019ccf");
        }
        return new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8f73b9e7a09588356b58542a6e91294", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8f73b9e7a09588356b58542a6e91294");
                    return;
                }
                // Between upstream fixes the same pair is passed in again; the calculator sees the
                // repeated time, keeps interpolating and flags the result as SDK-added.
                NaviLocation mock = mDiffLocCalculator.calculate(currentLocation, currentTime);

                dispatchNewLocation(mock);
            }
        };
    }

    public void onLocation(NaviLocation naviLocation) {
        if (PatchProxy.isSupport(new Object[]{naviLocation}, this, changeQuickRedirect, false, "10f42047386b9098aed35e441f97a6a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviLocation}, this, changeQuickRedirect, false, "10f42047386b9098aed35e441f97a6a3");
            return;
        }
        currentLocation = new NaviLocation(naviLocation);
        // The arrival time comes from System.currentTimeMillis because the calculator measures
        // elapsed time against that same clock.
        currentTime = System.currentTimeMillis();
    }

    /**
     * 模拟数据 刷新
     */
    private void dispatchNewLocation(NaviLocation mock) {
        if (PatchProxy.isSupport(new Object[]{mock}, this, changeQuickRedirect, false, "936755e80dd6ae7b983b6065c501855c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mock}, this, changeQuickRedirect, false, "936755e80dd6ae7b983b6065c501855c");
            return;
        }
        // Null arrives when no fix is recorded yet or after clear: with a null location and time
        // 0, the calculator sees an unchanged time and returns its empty current fix.
        if (mock == null) {
            return;
        }
        // Each receiver is looked up on every dispatch and skipped when CallManager has none
        // registered.
        CommonData.CommonDataEditor commonDataEditor = mCallManager.get(CommonData.CommonDataEditor.class);
        if (commonDataEditor != null) {
            commonDataEditor.setMatchLastLocation(mock);
        }
        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onLocationChanged(mock);
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "719ff6aa6010a9576611544ee67dc9c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "719ff6aa6010a9576611544ee67dc9c8");
            return;
        }
        mTimer.stop();
        clear();
    }

    public void onStartNavigation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad8b355e8d806c83c4ddb2acad58969a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad8b355e8d806c83c4ddb2acad58969a");
            return;
        }
        mTimer.start();
        // Clearing on start drops any fix recorded before navigation began, so the first ticks do
        // not interpolate from stale data.
        clear();
    }

    public void onStopNavigation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e00ab6d83e1166a692ee4a843d1194fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e00ab6d83e1166a692ee4a843d1194fc");
            return;
        }
        mTimer.stop();
        clear();
    }

    public void onCalculateRouteSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c64568830c9f17993923cef440d5d99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c64568830c9f17993923cef440d5d99");
            return;
        }
        // A new route keeps the timer running but restarts smoothing from the next fix rather than
        // blending on from the old position.
        clear();
    }

    private void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2256fdeb620b83e8c03f22ee883426d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2256fdeb620b83e8c03f22ee883426d6");
            return;
        }
        currentLocation = null;
        currentTime = 0L;

        mDiffLocCalculator.clear();
    }

}
