package com.android.scancenter.scan.callback;

import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers the devices of one setting's scan and hands them to its listener: a batch each time
 * the setting's result list is full, and all devices of the scan when it stops. With unique
 * results a device (by address) counts once, keeping its latest reading.
 */
public class ScanResultDispatcher {
    private final ScanSetting setting;
    private final ScanListener listener;
    private final Map<String, BleDevice> all = new LinkedHashMap<>();
    private final List<BleDevice> batch = new ArrayList<>();

    public ScanResultDispatcher(@NonNull ScanSetting setting, @NonNull ScanListener listener) {
        this.setting = setting;
        this.listener = listener;
    }

    public void onDeviceFound(BleDevice device) {
        List<BleDevice> full = null;
        synchronized (this) {
            String key = setting.getResultConfig().isUnique() ? device.getAddress() : device.getAddress() + "#" + all.size();
            boolean seen = all.containsKey(key);
            all.put(key, device);
            if (!seen) {
                batch.add(device);
            }
            if (batch.size() >= setting.getResultConfig().getListSize()) {
                full = new ArrayList<>(batch);
                batch.clear();
            }
        }
        if (full != null) {
            listener.onResult(full);
        }
    }

    public void onBatchResults(List<ScanResult> results) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        for (ScanResult result : results) {
            onDeviceFound(new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() != null ? result.getScanRecord().getBytes() : null,
                    result.getTimestampNanos()));
        }
    }

    public void onScanFailed(Exception e) {
        listener.onScanFailed(e);
    }

    /**
     * Hands over the last partial batch, then all devices of the scan.
     */
    public void onScanStopped() {
        List<BleDevice> rest;
        List<BleDevice> devices;
        synchronized (this) {
            rest = new ArrayList<>(batch);
            batch.clear();
            devices = new ArrayList<>(all.values());
        }
        if (!rest.isEmpty()) {
            listener.onResult(rest);
        }
        listener.onFinished(devices);
    }
}
