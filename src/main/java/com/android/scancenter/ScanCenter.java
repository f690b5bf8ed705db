/*
 * Static entry point that forwards scan start, stop and status calls to one lazily created
 * ScanController. It also holds an optional statistics factory, which that controller reads each
 * time a scan starts. The deprecated overloads use ScanController.DEFAULT_TAG as the tag. Tagged
 * calls let each caller stop or query only its own scans.
 */
package com.android.scancenter;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.statistics.StatisticsFactory;

public class ScanCenter {

    /**
     * Holder idiom: the controller, its scan API and that API's handler thread are created on the
     * first use of scanner, and class initialization guarantees this happens only once.
     */
    private static class ScannerHolder {
        static final ScanController scanner = AbstractScanApi.createScanner().createController();
    }

    /**
     * Null means the controller falls back to its own default factory. The factory is read at each
     * start, so setting it later affects only scans started afterwards.
     */
    @Nullable
    private static StatisticsFactory statisticsFactory;

    @Deprecated
    @MainThread
    public static void stopScan(final ScanSetting setting) {
        stopScanTagged(setting, ScanController.DEFAULT_TAG);
    }

    @MainThread
    public static void stopScanTagged(final ScanSetting setting, final String tag) {
        ScannerHolder.scanner.stopScanTagged(setting, tag);
    }

    @MainThread
    public static void stopScan(final String tag) {
        ScannerHolder.scanner.stopScan(tag);
    }

    @Deprecated
    @MainThread
    public static void startScan(@NonNull final Context context, final ScanSetting setting, final ScanListener listener) {
        ScannerHolder.scanner.startScanTagged(context, setting, listener, ScanController.DEFAULT_TAG);
    }

    @MainThread
    public static void startScanTagged(@NonNull final Context context, final ScanSetting setting, final ScanListener listener, @NonNull final String tag) {
        ScannerHolder.scanner.startScanTagged(context, setting, listener, tag);
    }

    /**
     * @param factory statistics factory
     */
    @MainThread
    public static void setStatisticsFactory(StatisticsFactory factory) {
        statisticsFactory = factory;
    }

    public static boolean isScanning(@NonNull final String tag) {
        return ScannerHolder.scanner.isScanning(tag);
    }

    @Nullable
    public static StatisticsFactory getStatisticsFactory() {
        return statisticsFactory;
    }
}
