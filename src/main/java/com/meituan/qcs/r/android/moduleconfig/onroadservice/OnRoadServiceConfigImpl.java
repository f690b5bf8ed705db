/*
 * Supplies the on-road location-reporting service with its settings. Most getters read a field of
 * HornConfigManager's config, or a key of its statistics instance, on every call; some multiply by
 * 1000 to give milliseconds. setTracking only logs which channel is starting, and updateInterval
 * sends the interval to CatReportClient. Two getters return fixed values. Apart from patchRedirect
 * and two constants, the class holds no state.
 */
package com.meituan.qcs.r.android.moduleconfig.onroadservice;

import android.app.Activity;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.taxi.android.R;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.rider.service.OnRoadServiceConfig;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.rider.android.report.CatReportClient;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnRoadServiceConfigImpl implements OnRoadServiceConfig {

    /**
     * Checked by each guarded method; getRetryCount and isHeartbeatEnabled have no guard.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Used as the cmd of the report that updateInterval sends.
     */
    public static final String LOCATION_FAIL_UPLOAD_INTERVAL_KEY = "qcs.r.driver.location.fail.upload.interval";

    /**
     * Only used as an argument of the updateInterval report.
     */
    public static final int MILLIS_PER_SECOND = 1000;

    @Override
    public boolean isTracking() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0147b1c56608b83f42642706c0fbbb43", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0147b1c56608b83f42642706c0fbbb43")).booleanValue();
        }
        // Read from the config on each call; setTracking does not write it.
        return HornConfigManager.getInstance().getHornConfig().trackingEnabled;
    }

    @Override
    public void setTracking(boolean isTracking) {
        // The boolean is boxed as a Byte 1 or 0 for PatchProxy's argument array.
        Object[] objArr = {new Byte(isTracking ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2c47d53784af829e56d16c56b8d72551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c47d53784af829e56d16c56b8d72551");
            return;
        }
        // Logs under the WSChannel tag: true means the ws channel is starting, false the http
        // channel. Nothing else changes, so isTracking keeps following the config.
        CarrierLogger.logEventDefault("WSChannel", "locationReport", isTracking ? "start ws channel" : "start http channel");
    }

    @Override
    public boolean isUploadEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf72d37a21593a505aaee7d17de1da06", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf72d37a21593a505aaee7d17de1da06")).booleanValue();
        }
        return HornConfigManager.getInstance().getHornConfig().uploadEnabled;
    }

    @Override
    public long getLastUpdateTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0fd22e0a2975247a820b0eac9018be79", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0fd22e0a2975247a820b0eac9018be79")).longValue();
        }
        // Cast to long before multiplying so that a large value cannot overflow int; for example,
        // 30 becomes 30000.
        return ((long) HornConfigManager.getInstance().getHornConfig().vdrConnected) * 1000;
    }

    @Override
    public boolean isWifiOnly() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7f9f674d559e838a2371f5968f37333", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7f9f674d559e838a2371f5968f37333")).booleanValue();
        }
        return HornConfigManager.getInstance().getHornConfig().netDisconnected;
    }

    @Override
    public long getTimeoutMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6bc700110a8d6fa8b35aea488b2d2ac2", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6bc700110a8d6fa8b35aea488b2d2ac2")).longValue();
        }
        // Widened to long with no scaling.
        return (long) HornConfigManager.getInstance().getHornConfig().bridgeState;
    }

    @Override
    public long getRetryIntervalMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32f0605269e5e9f9ca5f1b4f552ce8fd", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32f0605269e5e9f9ca5f1b4f552ce8fd")).longValue();
        }
        // Same long-first conversion: a retryIntervalSeconds of 5 gives 5000.
        return ((long) HornConfigManager.getInstance().getHornConfig().retryIntervalSeconds) * 1000;
    }

    @Override
    public int getRetryCount() {
        return R.drawable.ic_push_icon;
    }


    @Override
    public boolean isBackgroundAllowed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "532955c28cece3a922b7e8de9ab2c097", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "532955c28cece3a922b7e8de9ab2c097")).booleanValue();
        }
        // The result is true only when the app is in the background and the top activity is a
        // FlutterContainerWorkbenchActivity; a null top activity fails instanceof and gives false.
        boolean isBackground = ForegroundTracker.getInstance().isBackground();
        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        return isBackground && (topActivity instanceof FlutterContainerWorkbenchActivity);
    }


    @Override
    public boolean isLoggingEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c7ac6cc005a8d160ad7c8c65cda64a6a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c7ac6cc005a8d160ad7c8c65cda64a6a")).booleanValue();
        }
        // Reads the enableSmartLocationReport key from the statistics instance, with false passed
        // in as the default.
        return HornConfigManager.getInstance().getStatisticsInstance().getBoolean("enableSmartLocationReport", false);
    }

    @Override
    public int getBatchSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "af165a5050d920ed2f787902bde6da59", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "af165a5050d920ed2f787902bde6da59")).intValue();
        }
        // Reads the wsFailRetryTimes key, with 3 passed in as the default.
        return HornConfigManager.getInstance().getStatisticsInstance().getInt("wsFailRetryTimes", 3);
    }


    @Override
    public boolean isHeartbeatEnabled() {
        // Fixed false with no PatchProxy guard, so patchRedirect cannot change it.
        return false;
    }

    @Override
    public void updateInterval(long duration, int batchSize) {
        Object[] objArr = {new Long(duration), Integer.valueOf(batchSize)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec552b29417fac72af40c45d9bff940a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec552b29417fac72af40c45d9bff940a");
            return;
        }
        // One full report stamped with server time. The long duration is narrowed to int, so
        // values beyond Integer.MAX_VALUE wrap. The user id fills the reason slot, and the sample
        // rate is fixed at 100.
        CatReportClient.getInstance().reportFull(ServerClock.currentTimeMillis(),
                LOCATION_FAIL_UPLOAD_INTERVAL_KEY,
                0, 0,
                MILLIS_PER_SECOND,
                0,
                0,
                (int) duration,
                null,
                UserManagerImpl.getInstance().getUserProfile().getUserId(),
                100);
    }
}
