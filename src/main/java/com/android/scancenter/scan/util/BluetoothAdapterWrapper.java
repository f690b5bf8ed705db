/*
 * Guards every adapter call against a missing privacy adapter. With an adapter present, each
 * method passes straight through; without one, the queries answer STATE_OFF or false and the stops
 * do nothing, so callers need not check isAvailable first.
 */
package com.android.scancenter.scan.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

import java.util.List;

/**
 * The scanner's view of the (privacy-wrapped) adapter, which may be missing.
 */
public class BluetoothAdapterWrapper {
    private final MtBluetoothAdapter adapter;

    public BluetoothAdapterWrapper(MtBluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isAvailable() {
        return adapter != null;
    }

    public int getState() {
        // A missing adapter reads the same as a switched-off one, so state checks treat both
        // alike.
        return adapter != null ? adapter.getState() : BluetoothAdapter.STATE_OFF;
    }

    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        // The && stops at a null adapter and gives false without any call; otherwise the adapter's
        // own answer is returned.
        return adapter != null && adapter.startLeScan(callback);
    }

    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (adapter != null) {
            adapter.stopLeScan(callback);
        }
    }

    public boolean startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        return adapter != null && adapter.startScan(filters, settings, callback);
    }

    public void stopScan(ScanCallback callback) {
        if (adapter != null) {
            adapter.stopScan(callback);
        }
    }
}
