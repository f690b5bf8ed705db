/*
 * Applies the car-lock state to a Tencent navigation view. applyLock reads the view adapter's map
 * mode, maps it to a NaviMode and turns the compass and auto-zoom on only for the navigation
 * modes. pause re-enables the navigator's auto scene, stop clears the cached adapter and its
 * overview flag, and unlockCar passes the inherited delayedTime on as the view's bounce time. The
 * inherited fields naviView, locked, running, lockDelayed and delayedTime drive every decision
 * here.
 */
package com.meituan.qcs.android.navi.tencent;

import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.base.NaviController;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcs.android.navi.base.lockcar.AbstractLockCar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.navi.car.NaviMode;

public class TencentLockCar extends AbstractLockCar {
    /**
     * When a patch applies, each method hands its arguments to PatchProxy.accessDispatch and
     * returns without running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * True for the 3D and 2D navigation modes and false for both overviews; applyNaviMode uses it
     * to show the compass and enable auto-zoom.
     */
    public boolean navigationView;
    /**
     * Cached by applyLock; stop resets its overview flag and sets it back to null.
     */
    public TencentNaviViewAdapter naviViewSetting;

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8ac8eb111995e4913e11f2d8299f98bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8ac8eb111995e4913e11f2d8299f98bb");
            return;
        }
        if (naviView != null) {
            NaviController navigator = naviView.getNavigator();
            // Auto scene is switched on only when the scene is locked and the lock is not running;
            // the cast requires the navigator to be a TencentNavigator.
            if (navigator != null && navigator.isSceneLocked() && !running) {
                ((TencentNavigator) navigator).setAutoScene(true);
            }
        }
    }

    @Override
    public void applyLock() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7da7d5f2537f3efa009892eae1b55179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7da7d5f2537f3efa009892eae1b55179");
            return;
        }
        NaviLog.debug("TencentLockCar realLockCar mIsLocked = " + locked + ", mIsRunning = " + running);
        if (naviView == null || naviView.getNaviViewSetting() == null) {
            return;
        }
        naviViewSetting = (TencentNaviViewAdapter) naviView.getNaviViewSetting();
        NaviMapMode mode = naviViewSetting.getMapMode();
        // A delayed lock in overview forces NAVIGATION_3D and updates the static currentNaviMode
        // to match. Without a delay, an overview with enableReset false is left as it is.
        if (lockDelayed) {
            // a delayed lock leaves the overview and returns to the 3D car view
            if (naviViewSetting.isOverview) {
                mode = NaviMapMode.NAVIGATION_3D;
                TencentNaviViewAdapter.currentNaviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
            }
        } else {
            if (naviViewSetting.isOverview && !naviViewSetting.enableReset) {
                return;
            }
        }

        switch (mode) {
            case OVERVIEW_2D:
                navigationView = false;
                applyNaviMode(NaviMode.MODE_OVERVIEW);
                break;
            case OVERVIEW_REMAINING_2D:
                navigationView = false;
                applyNaviMode(NaviMode.MODE_REMAINING_OVERVIEW);
                break;
            case NAVIGATION_3D:
                navigationView = true;
                applyNaviMode(NaviMode.MODE_3DCAR_TOWARDS_UP);
                break;
            case NAVIGATION_2D:
                navigationView = true;
                applyNaviMode(NaviMode.MODE_2DMAP_TOWARDS_NORTH);
                break;
            // Any other map mode leaves both the view and navigationView unchanged.
            default:
                break;
        }
    }

    /**
     * Reads navigationView, so callers must set it first, as each case of the switch in applyLock
     * does.
     */
    private void applyNaviMode(NaviMode mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, quickRedirect, false, "3ef36ed21713f8427e69a7c99aa31cdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, quickRedirect, false, "3ef36ed21713f8427e69a7c99aa31cdb");
            return;
        }
        if (naviView != null) {
            ((TencentNaviViewImpl) naviView).setNaviMode(mode);
            naviView.getNaviViewSetting().setCompassVisible(navigationView);
            naviView.getNaviViewSetting().setAutoZoom(navigationView);
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0508fb36715e4b3ea720ffc6a9946c9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0508fb36715e4b3ea720ffc6a9946c9b");
            return;
        }
        super.stop();
        // Returning from overview resets the static mode to the 3D car view, so the next applyLock
        // starts from a fresh adapter.
        if (naviViewSetting != null) {
            if (naviViewSetting.isOverview) {
                TencentNaviViewAdapter.currentNaviMode = NaviMode.MODE_3DCAR_TOWARDS_UP;
            }
            naviViewSetting.isOverview = false;
            naviViewSetting = null;
        }
    }

    @Override
    public void unlockCar() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3571bfecfb84672f47d278ebe1d1d4ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3571bfecfb84672f47d278ebe1d1d4ec");
            return;
        }
        super.unlockCar();
        // delayedTime is in milliseconds and integer division drops the remainder, so 15500
        // becomes a bounce time of 15 seconds.
        if (naviView != null) {
            ((TencentNaviViewImpl) naviView).setBounceTime((int) (delayedTime / 1000L));
        }
    }
}
