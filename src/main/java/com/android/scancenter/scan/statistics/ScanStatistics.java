/*
 * Forwards each scan event to the wrapped listener after updating its own figures. onScanStarted
 * marks the start time, onResult adds each batch's size to the device count, and a failure or the
 * finish logs summary() before the listener hears of it. The duration in the summary runs from the
 * last onScanStarted call to the moment summary() is called.
 */
package com.android.scancenter.scan.statistics;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.scancenter.scan.callback.ScanCallback;
import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/**
 * Stands between a scan and its listener: passes every call on and keeps the scan's figures
 * (started, devices delivered, duration, failure), logged when the scan ends.
 */
public class ScanStatistics implements ScanCallback {
    private final String tag;
    private final ScanListener listener;
    private long startMillis;
    private boolean started;
    private int deviceCount;
    private Exception failure;

    public ScanStatistics(String tag, @NonNull ScanListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onScanStarted(boolean started) {
        this.started = started;
        // The time is taken even when started is false, so a scan that did not start still reports
        // a duration.
        this.startMillis = SystemClock.elapsedRealtime();
        listener.onScanStarted(started);
    }

    @Override
    public void onScanFailed(Exception e) {
        this.failure = e;
        // Logged after the failure is stored, so the summary line already names the exception
        // class.
        Log.i("ScanStatistics", summary());
        listener.onScanFailed(e);
    }

    @Override
    public void onResult(@NonNull List<BleDevice> devices) {
        // Counts accumulate across batches: batches of 3 and 2 give devices=5.
        deviceCount += devices.size();
        listener.onResult(devices);
    }

    @Override
    public void onFinished(List<BleDevice> devices) {
        Log.i("ScanStatistics", summary());
        listener.onFinished(devices);
    }

    public boolean isStarted() {
        return started;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public Exception getFailure() {
        return failure;
    }

    public String summary() {
        // A zero start means onScanStarted never ran, so the duration is 0. Otherwise a start at
        // 1000 ms and a summary at 3500 ms give durationMs=2500.
        long duration = startMillis == 0 ? 0 : SystemClock.elapsedRealtime() - startMillis;
        return "tag=" + tag + " started=" + started + " devices=" + deviceCount + " durationMs=" + duration
                + (failure != null ? " failure=" + failure.getClass().getSimpleName() : "");
    }
}
