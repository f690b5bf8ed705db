/*
 * Runs one platform LE scan shared by every registered ScanSetting, and keeps each setting's
 * ScanResultDispatcher in scanListeners. startScanTagged starts the platform scan only when none
 * is running, then registers the setting and schedules its timeout. stopScan, stopScansByTag and
 * failAllScans remove settings and stop the platform scan once the map is empty. The platform
 * callback does no dispatching itself: each result, batch or error becomes a message on
 * resultHandler. The enabled flag records whether the platform scan runs, and it is written only
 * under this object's lock.
 */
package com.android.scancenter.scan.api.api21;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.callback.ScanResultDispatcher;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.exception.BleDisableScanError;
import com.android.scancenter.scan.exception.BlePrivacyException;
import com.android.scancenter.scan.exception.BleRepetitionScanRequestError;
import com.android.scancenter.scan.exception.BleScanCallBackException;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.util.BluetoothAdapterWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The scanner on API 21 and up. As with the API 18 scanner, all settings share one platform LE
 * scan, started with the first setting's scan mode (a batch scan reports with a delay) and
 * stopped once no setting is left.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Api21ScanApi extends AbstractScanApi {
    /**
     * A batch scan asks the platform to hold results for 5000 ms, so they arrive as lists in
     * onBatchResults.
     */
    private static final long BATCH_REPORT_DELAY_MILLIS = 5000L;
    /**
     * Keyed by the ScanSetting object. ScanSetting does not override equals, so two settings with
     * equal values are separate entries.
     */
    private final ConcurrentHashMap<ScanSetting, ScanResultDispatcher> scanListeners = new ConcurrentHashMap<>();
    /**
     * Volatile so the unlocked reads in startScanTagged and isScanning see the latest value.
     */
    private volatile boolean enabled = false;

    private final android.bluetooth.le.ScanCallback scanCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // arg1 carries the platform's callback type and obj the converted device.
            resultHandler.obtainMessage(MSG_RESULT_SINGLE, callbackType, 0, toDevice(result)).sendToTarget();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // The ScanResult list is sent unconverted, with the callback type fixed to all
            // matches.
            resultHandler.obtainMessage(MSG_RESULT_MULTIPLE, ScanSettings.CALLBACK_TYPE_ALL_MATCHES, 0, results).sendToTarget();
        }

        @Override
        public void onScanFailed(int errorCode) {
            // The platform error code travels in arg2.
            resultHandler.obtainMessage(MSG_BLE_ERROR, 0, errorCode).sendToTarget();
        }
    };

    /**
     * A missing scan record gives null bytes. Connectable, legacy and secondary PHY are copied
     * only on Android O and up, where ScanResult has them.
     */
    private static BleDevice toDevice(ScanResult result) {
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                result.getScanRecord() != null ? result.getScanRecord().getBytes() : null, result.getTimestampNanos());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            device.setConnectable(result.isConnectable());
            device.setLegacy(result.isLegacy());
            device.setSecondaryPhy(result.getSecondaryPhy());
        }
        return device;
    }

    public Api21ScanApi() {
    }

    @Override
    @NonNull
    public ScanController createController() {
        return new ScanController(this);
    }

    @Override
    @Nullable
    public ConcurrentHashMap<ScanSetting, ScanResultDispatcher> getScanMap(final int callbackType) {
        // The same map serves every callback type.
        return scanListeners;
    }

    @Override
    public void failAllScans(final int reason, final int detail) {
        // Each dispatcher is failed with the detail code and then removed through the iterator.
        // stopPlatformScan runs once per entry, but only the first call acts because it clears
        // enabled.
        final Iterator<Map.Entry<ScanSetting, ScanResultDispatcher>> iterator = scanListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<ScanSetting, ScanResultDispatcher> entry = iterator.next();
            entry.getValue().onScanFailed(new BleScanCallBackException(detail));
            iterator.remove();
            stopPlatformScan(entry.getKey().getToken());
        }
    }

    @Override
    public boolean startScan(final ScanSetting setting, final ScanListener listener) {
        return startScanTagged(setting, ScanController.DEFAULT_TAG, listener);
    }

    private ScanSettings platformSettings(ScanSetting setting) {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // Type 3 gives low power with the batch delay. Any other mode is clamped to 0..2, so 5
        // becomes 2 (low latency) and -1 becomes 0 (low power).
        if (setting.getScanType() == 3) {
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).setReportDelay(BATCH_REPORT_DELAY_MILLIS);
        } else {
            builder.setScanMode(Math.max(ScanSettings.SCAN_MODE_LOW_POWER, Math.min(ScanSettings.SCAN_MODE_LOW_LATENCY, setting.getScanMode())));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The legacy flag is set only where the builder offers setLegacy.
            builder.setLegacy(setting.getConfig().isLegacyMode());
        }
        return builder.build();
    }

    @Override
    public boolean startScanTagged(final ScanSetting setting, @NonNull final String tag, final ScanListener listener) {
        final BluetoothAdapterWrapper adapter = getAdapter(tag);
        // With no adapter for the tag the listener gets only onScanFailed, never onScanStarted.
        if (!adapter.isAvailable()) {
            if (listener != null) {
                listener.onScanFailed(new BlePrivacyException());
            }
            return false;
        } else {
            synchronized (this) {
                // Only the first setting's mode reaches the platform; later settings join the
                // running scan whatever their mode. A null filter list means no filtering.
                if (!enabled) {
                    enabled = adapter.startScan(null, platformSettings(setting), scanCallback);
                }
            }
        }
        if (enabled) {
            if (!scanListeners.containsKey(setting)) {
                final ScanResultDispatcher callback = Api21ScanFactory.create(setting, listener, timeoutHandler, resultHandler);
                // The factory returns null when the listener or setting is null, so nothing is
                // registered.
                if (callback != null) {
                    scanListeners.put(setting, callback);
                    scheduleTimeout(setting);
                    listener.onScanStarted(true);
                } else if (scanListeners.isEmpty()) {
                    stopPlatformScan(tag);
                }
            } else if (listener != null) {
                listener.onScanStarted(false);
                listener.onScanFailed(new BleRepetitionScanRequestError());
            }
        } else if (listener != null) {
            listener.onScanStarted(false);
            listener.onScanFailed(new BleDisableScanError(adapter.getState(), null));
        }
        return enabled;
    }

    @Override
    @MainThread
    public void stopScan(ScanSetting setting) {
        stopScan(setting, ScanController.DEFAULT_TAG);
    }

    @Override
    public void stopScan(final ScanSetting setting, final String tag) {
        // With nothing registered there is neither a dispatcher to notify nor a scan to stop.
        if (scanListeners.size() == 0) {
            return;
        }
        final ScanResultDispatcher dispatcher = scanListeners.remove(setting);
        if (dispatcher != null) {
            dispatcher.onScanStopped();
        }
        // The platform scan stops only when the last setting goes.
        if (scanListeners.isEmpty()) {
            stopPlatformScan(tag);
        }
    }

    @Override
    public void stopScansByTag(@NonNull String tag) {
        // Matching settings are gathered first, then each is stopped with its own token, so its
        // adapter is looked up under the token it was started with.
        final List<ScanSetting> settings = new ArrayList<>();
        for (ScanSetting setting : scanListeners.keySet()) {
            if (tag.equals(setting.getTag())) {
                settings.add(setting);
            }
        }
        for (ScanSetting setting : settings) {
            stopScan(setting, setting.getToken());
        }
    }

    @Override
    public boolean isScanning(@NonNull String tag) {
        // Returns false whenever the platform scan is off, even if settings remain registered.
        if (enabled) {
            for (ScanSetting setting : scanListeners.keySet()) {
                if (tag.equals(setting.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized void stopPlatformScan(String tag) {
        if (!enabled) {
            return;
        }
        getAdapter(tag).stopScan(scanCallback);
        enabled = false;
        // Recorded after enabled is cleared, on every actual stop.
        recordTimestamp();
    }
}
