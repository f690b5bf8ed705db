/*
 * Starts a scan by running a fixed list of check handlers through a new DefaultChainContext:
 * permission, Bluetooth enabled, location permission, GPS, batch and scan frequency. Each start
 * gets its own chain context and statistics object, while the handler list is shared by all
 * starts. Any exception thrown while the chain runs is turned into a failure callback on the
 * listener. Stop and status calls bypass the chain and go straight to the ScanApi.
 */
package com.android.scancenter.scan;

import android.content.Context;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.android.scancenter.ScanCenter;
import com.android.scancenter.scan.api.ScanApi;
import com.android.scancenter.scan.chain.BatchScanHandler;
import com.android.scancenter.scan.chain.BluetoothEnabledHandler;
import com.android.scancenter.scan.chain.DefaultChainContext;
import com.android.scancenter.scan.chain.GpsCheckHandler;
import com.android.scancenter.scan.chain.LocationPermissionHandler;
import com.android.scancenter.scan.chain.PermissionHandler;
import com.android.scancenter.scan.chain.ScanChainHandler;
import com.android.scancenter.scan.chain.ScanFrequencyHandler;
import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.exception.BleAndroidSPermissionException;
import com.android.scancenter.scan.exception.BleOtherException;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.statistics.ScanStatistics;
import com.android.scancenter.scan.statistics.DefaultStatisticsFactory;
import com.android.scancenter.scan.statistics.StatisticsFactory;

import java.util.Arrays;
import java.util.List;

/**
 * 扫描API
 */
public class ScanController {

    public static final String DEFAULT_TAG = "lib-blescan";
    /**
     * Fallback used whenever ScanCenter has no statistics factory set.
     */
    private final StatisticsFactory statistics = new DefaultStatisticsFactory();

    private final int timeoutSeconds = 30;

    private final ScanApi api;
    private final List<ScanChainHandler> chain;

    public ScanController(ScanApi api) {
        this.api = api;
        // The chain context begins at index 0 of this list, so the permission check comes first
        // and ScanFrequencyHandler, the only handler given the api, comes last. Arrays.asList
        // makes the list fixed-size.
        chain = Arrays.asList(
                new PermissionHandler(),
                new BluetoothEnabledHandler(),
                new LocationPermissionHandler(),
                new GpsCheckHandler(),
                new BatchScanHandler(),
                new ScanFrequencyHandler(api));
    }

    /**
     * 启动扫描
     *
     * @param context  context
     * @param listener callback
     * @param setting  setting
     */
    @Deprecated
    @MainThread
    public void startScan(@NonNull final Context context, final ScanSetting setting, final ScanListener listener) {
        startScanTagged(context, setting, listener, DEFAULT_TAG);
    }

    /**
     * 启动扫描
     *
     * @param context  context
     * @param listener callback
     * @param setting  setting
     */
    @MainThread
    public void startScanTagged(@NonNull final Context context, final ScanSetting setting, final ScanListener listener, String tag) {
        try {
            // Statistics are keyed by setting.getTag(), not by the tag argument, which is passed
            // to the chain context separately.
            final DefaultChainContext chainContext = new DefaultChainContext(0, chain, context, createStatistics(setting, listener), setting, tag);
            chainContext.proceed();
        } catch (Exception e) {
            // Above R (API 30), failures are reported as BleAndroidSPermissionException; otherwise
            // they are reported as BleOtherException. Concatenating with "" turns a null exception
            // message into the text "null".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                listener.onScanFailed(new BleAndroidSPermissionException("" + e.getMessage()));
            } else {
                listener.onScanFailed(new BleOtherException("" + e.getMessage()));
            }
        }
    }

    /**
     * Prefers the global factory from ScanCenter, read fresh on every start, and otherwise uses
     * the controller's own default.
     */
    private ScanStatistics createStatistics(ScanSetting setting, ScanListener listener) {
        final StatisticsFactory statisticsFactory = ScanCenter.getStatisticsFactory();
        if (statisticsFactory == null) {
            return this.statistics.create(setting.getTag(), listener);
        }
        return statisticsFactory.create(setting.getTag(), listener);
    }

    /**
     * 停止扫描
     */
    @Deprecated
    @MainThread
    public void stopScan(final ScanSetting setting) {
        // The deprecated stop always passes DEFAULT_TAG, so it only matches scans started through
        // the deprecated start.
        api.stopScan(setting, DEFAULT_TAG);
    }

    /**
     * 停止扫描
     */
    @MainThread
    public void stopScanTagged(final ScanSetting setting, final String tag) {
        api.stopScan(setting, tag);
    }

    /**
     * 停止扫描
     */
    @MainThread
    public void stopScan(final String tag) {
        // Stops every registered scan whose setting carries this tag, not just one.
        api.stopScansByTag(tag);
    }

    public boolean isScanning(@NonNull final String tag) {
        return api.isScanning(tag);
    }

}
