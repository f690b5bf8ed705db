/*
 * Wraps a given BluetoothAdapter and passes each call on to it. The token is only stored and
 * handed back by getToken.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for the privacy SDK's Bluetooth adapter: the system adapter used under a business
 * token (the token is kept; no privacy policy is applied here).
 */
public class MtBluetoothAdapter {
    private final BluetoothAdapter adapter;
    private final String token;

    public MtBluetoothAdapter(BluetoothAdapter adapter, String token) {
        this.adapter = adapter;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    public int getState() {
        return adapter.getState();
    }

    public boolean isOffloadedScanBatchingSupported() {
        return adapter.isOffloadedScanBatchingSupported();
    }

    @SuppressWarnings("deprecation")
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        return adapter.startLeScan(callback);
    }

    @SuppressWarnings("deprecation")
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        adapter.stopLeScan(callback);
    }

    /**
     * False when the adapter has no LE scanner (Bluetooth off).
     */
    public boolean startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        scanner.startScan(filters, settings, callback);
        return true;
    }

    public void stopScan(ScanCallback callback) {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
    }

    public int getProfileConnectionState(int profile) {
        return adapter.getProfileConnectionState(profile);
    }

    public boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return adapter.getProfileProxy(context, listener, profile);
    }
}
