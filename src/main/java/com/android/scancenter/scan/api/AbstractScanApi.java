/*
 * Base class for the platform scan back ends: createScanner picks the API 21 implementation on
 * Lollipop and later and the API 18 one otherwise. Each instance starts its own HandlerThread,
 * whose ResultHandler receives results and errors as Messages. ResultHandler fans these out to the
 * dispatchers that subclasses register per ScanSetting, applying connectable-type matching and
 * each setting's filter. A separate TimeoutHandler on the main looper stops a setting once its
 * configured timeout elapses. The class also caches one Bluetooth adapter per tag and keeps a
 * bounded history of timestamps recorded by subclasses.
 */
package com.android.scancenter.scan.api;

import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.ScanCenter;
import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.api18.Api18ScanApi;
import com.android.scancenter.scan.api.api21.Api21ScanApi;
import com.android.scancenter.scan.callback.ScanResultDispatcher;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.fliter.FilterResult;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.util.BluetoothAdapterWrapper;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractScanApi implements ScanApi {

    public static AbstractScanApi createScanner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new Api21ScanApi();
        } else {
            return new Api18ScanApi();
        }
    }

    /**
     * Message codes for ResultHandler. MSG_RESULT_SINGLE carries a BleDevice in obj,
     * MSG_RESULT_MULTIPLE carries a List<ScanResult>, and both put the callback type in arg1.
     * MSG_BLE_ERROR carries a reason in arg1 and a detail in arg2. MSG_TIMEOUT is used only by
     * timeoutHandler.
     */
    public final static int MSG_RESULT_SINGLE = 0;
    public final static int MSG_BLE_ERROR = 1;
    public final static int MSG_RESULT_MULTIPLE = 16;
    private final static int MSG_TIMEOUT = 2;
    public static final int MAX_HISTORY_SIZE = 5;
    private final List<Long> timestamps = new ArrayList<>(MAX_HISTORY_SIZE);
    private final ConcurrentHashMap<String, MtBluetoothAdapter> adapters = new ConcurrentHashMap<>();
    protected TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    @Deprecated
    public AbstractScanApi(BluetoothAdapterWrapper adapter) {
        this();
    }

    public AbstractScanApi() {
        final HandlerThread thread = new HandlerThread(AbstractScanApi.class.getSimpleName());
        thread.start();
        // Because resultHandler is assigned in the superclass constructor, subclass field
        // initializers such as a scan callback built from resultHandler run after it is set.
        resultHandler = new ResultHandler(thread.getLooper(), this);
    }

    public abstract ScanController createController();

    @Deprecated
    public static AbstractScanApi create(BluetoothAdapterWrapper adapter) {
        return createScanner();
    }

    @Deprecated
    public static AbstractScanApi create() {
        return createScanner();
    }

    @NonNull
    protected ResultHandler resultHandler;

    /**
     * callbackType is the arg1 of a result message. Returning null makes the handler drop that
     * message.
     */
    @Nullable
    protected abstract ConcurrentHashMap<ScanSetting, ScanResultDispatcher> getScanMap(final int callbackType);

    /**
     * A timeout of zero or less schedules nothing. Otherwise the setting object itself is the
     * message payload, so the later stop removes exactly that map key.
     */
    protected void scheduleTimeout(final ScanSetting setting) {
        if (setting.getConfig().getTimeoutMillis() > 0) {
            final Message msg = Message.obtain();
            msg.what = MSG_TIMEOUT;
            msg.obj = setting;

            timeoutHandler.sendMessageDelayed(msg, setting.getConfig().getTimeoutMillis());
        }
    }

    public static class TimeoutHandler extends Handler {
        private final WeakReference<ScanApi> apiRef;

        public TimeoutHandler(@NonNull ScanApi apiRef) {
            super(Looper.getMainLooper());
            this.apiRef = new WeakReference<>(apiRef);
        }

        @Override
        public void handleMessage(Message msg) {
            final ScanApi api = apiRef.get();
            if (api == null) {
                return;
            }

            if (msg.what == MSG_TIMEOUT) {
                final ScanSetting setting = (ScanSetting) msg.obj;
                if (setting != null) {
                    // The setting's token is used as the tag for the stop.
                    api.stopScan(setting, setting.getToken());
                }
            }
        }
    }

    /**
     * Runs on this API's own handler thread, so filters and dispatcher callbacks invoked from
     * dispatchDevice and dispatchResults run off the main thread.
     */
    public static final class ResultHandler extends Handler {
        private final WeakReference<AbstractScanApi> scanRef;

        public ResultHandler(Looper looper, AbstractScanApi api) {
            super(looper);
            scanRef = new WeakReference<>(api);
        }

        @Override
        public void handleMessage(Message msg) {
            final AbstractScanApi api = scanRef.get();
            if (api == null) {
                return;
            }

            switch (msg.what) {
                case MSG_BLE_ERROR:
                    api.failAllScans(msg.arg1, msg.arg2);
                    break;
                case MSG_RESULT_SINGLE: {
                    final BleDevice device = (BleDevice) msg.obj;
                    if (device != null) {
                        api.dispatchDevice(msg.arg1, device);
                    }
                    break;
                }
                case MSG_RESULT_MULTIPLE: {

                    final List<ScanResult> results = (List<ScanResult>) msg.obj;
                    if (results != null) {
                        api.dispatchResults(msg.arg1, results);
                    }
                    break;
                }
                // Unknown codes are ignored.
                default:
            }
        }
    }

    public abstract void failAllScans(final int reason, final int detail);

    private void dispatchDevice(final int type, final BleDevice dev) {
        final ConcurrentHashMap<ScanSetting, ScanResultDispatcher> listeners = getScanMap(type);
        if (listeners == null) {
            return;
        }

        // deliverDevice may stop a scan and remove its entry mid-loop. ConcurrentHashMap iterators
        // are weakly consistent, so this does not throw.
        for (Map.Entry<ScanSetting, ScanResultDispatcher> entry : listeners.entrySet()) {
            final int connectableType = entry.getKey().getScanParams().getConnectableType();
            // from Android O on, a connectable type below 6 is matched as a bit mask against the device's type
            if (connectableType < 6 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Example: a setting type of 2 and a device type of 3 give 2&3=2, so the device is
                // delivered. A setting type of 1 and a device type of 2 give 0, so it is skipped.
                // Types of 6 or more, and all types before O, go straight to the filter.
                if ((connectableType & dev.getConnectableType()) != 0) {
                    deliverDevice(dev, entry);
                }
            } else {
                deliverDevice(dev, entry);
            }
        }
    }

    private void deliverDevice(final BleDevice dev, Map.Entry<ScanSetting, ScanResultDispatcher> entry) {
        // A null filter result rejects the device. A finished result ends that setting's scan
        // through the ScanCenter singleton, using the setting's token as the tag.
        final FilterResult<BleDevice> result = entry.getKey().getConfig().getFilter().filter(dev);
        if (result != null) {
            entry.getValue().onDeviceFound(dev);

            if (result.isFinished()) {
                ScanCenter.stopScanTagged(entry.getKey(), entry.getKey().getToken());
            }
        }
    }

    /**
     * Batch results go unfiltered to every dispatcher for this type, with no connectable-type or
     * filter check.
     */
    private void dispatchResults(final int type, @NonNull final List<ScanResult> results) {
        final ConcurrentHashMap<ScanSetting, ScanResultDispatcher> listeners = getScanMap(type);
        if (listeners == null) {
            return;
        }

        for (Map.Entry<ScanSetting, ScanResultDispatcher> entry : listeners.entrySet()) {
            entry.getValue().onBatchResults(results);
        }
    }

    @Override
    public List<Long> getTimestamps() {
        // Returns the live list, not a copy.
        return timestamps;
    }

    /**
     * Keeps at most MAX_HISTORY_SIZE entries: with five stored, the oldest is dropped before the
     * new one is added. elapsedRealtime counts from boot and includes deep sleep.
     */
    protected void recordTimestamp() {
        if (timestamps.size() >= MAX_HISTORY_SIZE) {
            timestamps.remove(0);
        }
        timestamps.add(SystemClock.elapsedRealtime());
    }

    /**
     * Looks up the cached adapter for the tag, or creates one through Privacy for that tag. If
     * creation yields null, it falls back to the adapter cached for DEFAULT_TAG, or creates one
     * for DEFAULT_TAG.
     */
    protected BluetoothAdapterWrapper getAdapter(@NonNull String tag) {
        MtBluetoothAdapter adapter = adapters.get(tag);
        if (adapter == null) {
            adapter = Privacy.createBluetoothAdapter(tag);
            cacheAdapter(tag, adapter);
        }
        if (adapter != null) {
            return new BluetoothAdapterWrapper(adapter);
        } else {
            if (!tag.equals(ScanController.DEFAULT_TAG)) {
                adapter = adapters.get(ScanController.DEFAULT_TAG);
            }
            if (adapter == null) {
                adapter = Privacy.createBluetoothAdapter(ScanController.DEFAULT_TAG);
                // The default-tag adapter is cached under the requesting tag, so the next call for
                // that tag finds it without retrying creation for that tag.
                cacheAdapter(tag, adapter);
            }
            return new BluetoothAdapterWrapper(adapter);
        }
    }

    /**
     * Null adapters are never cached, so a failed creation is tried again on the next call.
     */
    private void cacheAdapter(String tag, MtBluetoothAdapter adapter) {
        if (adapter != null) {
            adapters.put(tag, adapter);
        }
    }
}
