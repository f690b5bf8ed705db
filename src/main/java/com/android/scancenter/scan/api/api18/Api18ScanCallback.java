package com.android.scancenter.scan.api.api18;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.SystemClock;

import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.data.BleDevice;

/**
 * The platform's LE scan callback: each device found goes to the result handler as one message.
 */
public class Api18ScanCallback implements BluetoothAdapter.LeScanCallback {
    private final Handler resultHandler;
    private int resultCount;

    public Api18ScanCallback(Handler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        resultCount++;
        resultHandler.obtainMessage(AbstractScanApi.MSG_RESULT_SINGLE, 0, 0,
                new BleDevice(device, rssi, scanRecord, SystemClock.elapsedRealtimeNanos())).sendToTarget();
    }

    /**
     * Devices reported since the platform scan started.
     */
    public int getResultCount() {
        return resultCount;
    }

    public void reset() {
        resultCount = 0;
    }
}
