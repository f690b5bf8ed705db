/*
 * Scan back end for API 18 that runs one shared platform LE scan for all settings. The first
 * successful start turns the adapter scan on with a single callback, and each setting gets its own
 * dispatcher in scanListeners. Stopping removes a setting's dispatcher and turns the platform scan
 * off only once no dispatcher remains, while an error fails and removes all of them. The enabled
 * flag tracks whether the platform scan is on and is changed only under the instance lock.
 */
package com.android.scancenter.scan.api.api18;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.api.api21.Api21ScanFactory;
import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.callback.ScanResultDispatcher;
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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Api18ScanApi extends AbstractScanApi {

    /**
     * Keyed by ScanSetting, so starting with an equal setting counts as a repeat. getScanMap
     * returns this same map for every callback type.
     */
    private final ConcurrentHashMap<ScanSetting, ScanResultDispatcher> scanListeners = new ConcurrentHashMap<>();

    private volatile boolean enabled = false;

    /**
     * resultHandler is already set by the superclass constructor when this initializer runs.
     */
    private final Api18ScanCallback scanCallback = new Api18ScanCallback(resultHandler);

    @Deprecated
    public Api18ScanApi(@NonNull BluetoothAdapterWrapper adapter) {
        super(adapter);
    }

    public Api18ScanApi() {
    }

    @Override
    @NonNull
    public ScanController createController() {
        return new ScanController(this);
    }

    @Override
    @Nullable
    public ConcurrentHashMap<ScanSetting, ScanResultDispatcher> getScanMap(final int callbackType) {
        return scanListeners;
    }

    @Override
    public void failAllScans(final int reason, final int detail) {
        // Entries are removed through the iterator while looping. stopLeScan is called for each
        // entry, but only the first call does work, because it clears enabled.
        final Iterator<Map.Entry<ScanSetting, ScanResultDispatcher>> iterator = scanListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<ScanSetting, ScanResultDispatcher> entry = iterator.next();
            entry.getValue().onScanFailed(new BleScanCallBackException(detail));
            iterator.remove();
            stopLeScan(entry.getKey().getToken());
        }
    }

    @Override
    public boolean startScan(final ScanSetting setting, final ScanListener listener) {
        return startScanTagged(setting, ScanController.DEFAULT_TAG, listener);
    }

    @Override
    public boolean startScanTagged(final ScanSetting setting, @NonNull final String tag, final ScanListener listener) {
        // The adapter is chosen per tag. If it is unavailable, the start fails with
        // BlePrivacyException and nothing is registered.
        final BluetoothAdapterWrapper adapter = getAdapter(tag);
        if (!adapter.isAvailable()) {
            if (listener != null) {
                listener.onScanFailed(new BlePrivacyException());
            }
            return false;
        } else {
            synchronized (this) {
                // Only the first start, or the first start after a stop, calls startLeScan; later
                // starts share the running scan. If startLeScan returns false, enabled stays false
                // and the failure is reported below.
                if (!enabled) {
                    enabled = adapter.startLeScan(scanCallback);
                }
            }
        }

        if (enabled) {
            // A null dispatcher from the factory means nothing is registered and no callback is
            // made.
            if (!scanListeners.containsKey(setting)) {
                final ScanResultDispatcher callback = Api21ScanFactory.create(setting, listener, timeoutHandler, resultHandler);
                if (callback != null) {
                    scanListeners.put(setting, callback);
                    // The timeout is scheduled only after the dispatcher is in the map, so the
                    // timeout's stopScan can find it.
                    scheduleTimeout(setting);
                    listener.onScanStarted(true);
                }
            } else if (listener != null) {
                listener.onScanStarted(false);
                listener.onScanFailed(new BleRepetitionScanRequestError());
            }
        } else if (listener != null) {
            listener.onScanStarted(false);
            listener.onScanFailed(new BleDisableScanError(adapter.getState(), null));
        }

        // Reports the platform scan state, so it returns true even for a repeat request or a null
        // dispatcher.
        return enabled;
    }

    @Override
    @MainThread
    public void stopScan(ScanSetting setting) {
        stopScan(setting, ScanController.DEFAULT_TAG);
    }

    @Override
    public void stopScan(final ScanSetting setting, final String tag) {
        if (scanListeners.size() == 0) {
            return;
        }

        final ScanResultDispatcher scanCallback = scanListeners.remove(setting);
        if (scanCallback != null) {
            scanCallback.onScanStopped();
        }

        // Example: with settings A and B registered, stopping A leaves B and the scan keeps
        // running. Stopping B empties the map and turns the scan off. The tag only selects which
        // adapter performs the stop.
        if (scanListeners.isEmpty()) {
            stopLeScan(tag);
        }
    }

    @Override
    public void stopScansByTag(@NonNull String tag) {
        final List<ScanSetting> settings = findSettingsByTag(tag);
        if (settings.isEmpty()) {
            return;
        }
        for (ScanSetting setting : settings) {
            // Each setting is stopped with its own token, not the tag that was searched for.
            stopScan(setting, setting.getToken());
        }
    }

    @Override
    public boolean isScanning(@NonNull String tag) {
        // True only while the platform scan is on and a registered setting's getTag equals the
        // tag.
        if (enabled) {
            for (ScanSetting setting : scanListeners.keySet()) {
                if (tag.equals(setting.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shares the instance lock with start. Clearing enabled makes the next start turn the platform
     * scan on again, and each real stop is recorded in the timestamp history.
     */
    private synchronized void stopLeScan(String tag) {
        if (!enabled) {
            return;
        }
        getAdapter(tag).stopLeScan(scanCallback);
        scanCallback.reset();
        enabled = false;
        recordTimestamp();
    }


    @NonNull
    private List<ScanSetting> findSettingsByTag(final String tag) {
        final Set<Map.Entry<ScanSetting, ScanResultDispatcher>> entries = scanListeners.entrySet();
        final List<ScanSetting> settings = new ArrayList<>();
        for (Map.Entry<ScanSetting, ScanResultDispatcher> entry : entries) {
            if (entry != null && entry.getKey().getTag().equals(tag)) {
                settings.add(entry.getKey());
            }
        }

        return settings;
    }
}
