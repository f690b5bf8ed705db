package com.android.scancenter.scan.callback;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/**
 * Hears one scan: whether it started, the devices found (in batches), the devices of the whole
 * scan when it ends, or why it failed.
 */
public interface ScanListener {
    void onScanStarted(boolean started);

    void onScanFailed(Exception e);

    void onResult(@NonNull List<BleDevice> devices);

    void onFinished(List<BleDevice> devices);
}
