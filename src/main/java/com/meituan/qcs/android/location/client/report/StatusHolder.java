/*
 * Caches device status readings for location reporting: runtime permission checks, active network
 * type, Wi-Fi and Wi-Fi scanning, the GPS and network location providers, Bluetooth and root
 * detection. A lazily built singleton takes the application context from LocationClient when it is
 * constructed. It also registers one broadcast receiver, which overwrites the cached Wi-Fi,
 * provider and Bluetooth fields and then calls LocationReportUtils.reportDeviceStatusChanged with
 * the action. The getters for those fields query the system only while the cached value is
 * STATUS_NONE, so later reads come from the receiver's updates. The enabled flag, extra info,
 * timestamp and StatusInfo listener are only stored for other callers, and release() unregisters
 * the receiver and clears the singleton.
 */
package com.meituan.qcs.android.location.client.report;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.StatusInfo;

import java.io.File;
import java.util.Map;

/**
 * 获取一些状态的类
 */
public class StatusHolder {
    /**
     * STATUS_NONE and STATUS_DENIED share the value 0, so a denied permission and an unread device
     * state are the same int; the lazy getters below treat 0 as not read yet.
     */
    public final static int STATUS_NONE = 0;
    public final static int STATUS_DENIED = 0;
    public final static int STATUS_GRANTED = 1;
    public final static int STATUS_NOT_REQUIRED = 2;

    /**
     * Codes returned by getNetworkType; TYPE_NONE (0) is also the result of every early exit
     * there.
     */
    public final static int TYPE_WIFI = 1;
    public final static int TYPE_MOBILE = 2;
    public final static int TYPE_MOBILE_FAST = 3;
    public final static int TYPE_UNKNOWN = 4;
    public final static int TYPE_NONE = 0;

    /**
     * Values 1 to 4 set by setWifiState, setBluetoothState and the provider updates; any state
     * they do not map becomes STATUS_NONE (0).
     */
    public final static int STATE_ENABLED = 1;
    public final static int STATE_DISABLED = 2;
    public final static int STATE_DISABLING = 4;
    public final static int STATE_ENABLING = 3;

    /**
     * Application context from LocationClient; it is null after release() or if none was
     * available, and each system query below then returns its default.
     */
    private Context context;
    /**
     * WIFI_SERVICE manager fetched on first need and shared by getWifiState and getWifiScanState,
     * so the service is looked up only once.
     */
    private WifiManager wifiManager = null;
    /**
     * Cached device states, all starting at STATUS_NONE; the getters fill them lazily and the
     * broadcast receiver overwrites them.
     */
    private @DeviceStatus
    int wifiState = STATUS_NONE;
    private @DeviceStatus
    int gpsStatus = STATUS_NONE;
    private @DeviceStatus
    int networkProviderStatus = STATUS_NONE;
    private @DeviceStatus
    int bluetoothStatus = STATUS_NONE;
    private boolean enabled;
    private String extraInfo;
    /**
     * Stays -1 until a caller sets it.
     */
    private long timestamp = -1;
    /**
     * Source for getConfigMap; while it is unset, getConfigMap returns null.
     */
    private StatusInfo listener;

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed holder.
     */
    private volatile static StatusHolder instance;
    /**
     * Root result, computed once by isRooted; rootChecked stops a false result from triggering the
     * file scan again.
     */
    private boolean rootDetected = false;
    private boolean rootChecked = false;

    /**
     * Creates the holder on the first call under the class lock; after release() clears instance,
     * the next call builds a new holder that reads the context again and registers a fresh
     * receiver.
     */
    public static StatusHolder getInstance() {
        if (instance == null) {
            synchronized (StatusHolder.class) {
                if (instance == null) {
                    instance = new StatusHolder();
                }
            }
        }
        return instance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The stateReceiver field initializer has already run when this body executes, so
     * registerStateReceiver registers a non-null receiver even though the field is declared
     * further down.
     */
    public StatusHolder() {
        this.context = LocationClient.getApplicationContext();
        registerStateReceiver();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setListener(@NonNull StatusInfo listener) {
        this.listener = listener;
    }

    public Map<String, String> getConfigMap() {
        return listener == null ? null : listener.getConfigMap();
    }

    /**
     * Each permission getter follows one pattern: DENIED when there is no context, otherwise
     * GRANTED only if ContextCompat reports PERMISSION_GRANTED.
     */
    @PermissionStatus
    public int getCoarseLocationPermission() {
        if (context == null) {
            return STATUS_DENIED;
        }

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return STATUS_GRANTED;
        } else {
            return STATUS_DENIED;
        }
    }

    @PermissionStatus
    public int getFineLocationPermission() {
        if (context == null) {
            return STATUS_DENIED;
        }

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return STATUS_GRANTED;
        } else {
            return STATUS_DENIED;
        }
    }

    @PermissionStatus
    public int getWifiStatePermission() {
        if (context == null) {
            return STATUS_DENIED;
        }

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return STATUS_GRANTED;
        } else {
            return STATUS_DENIED;
        }
    }

    @PermissionStatus
    public int getBluetoothPermission() {
        if (context == null) {
            return STATUS_DENIED;
        }

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return STATUS_GRANTED;
        } else {
            return STATUS_DENIED;
        }
    }

    @PermissionStatus
    public int getBackgroundLocationPermission() {
        if (context == null) {
            return STATUS_DENIED;
        }

        // ACCESS_BACKGROUND_LOCATION exists only from Android Q, so older releases report
        // STATUS_NOT_REQUIRED (2) without checking it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return STATUS_NOT_REQUIRED;
        }

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            return STATUS_GRANTED;
        } else {
            return STATUS_DENIED;
        }
    }

    /**
     * Decides in order: no active or available network gives TYPE_NONE, a connected Wi-Fi network
     * gives TYPE_WIFI, and a connected mobile network is then classed by its subtype. For example,
     * with Wi-Fi disconnected and mobile CONNECTED with subtype HSPA, the result is
     * TYPE_MOBILE_FAST (3); with subtype LTE it is TYPE_UNKNOWN (4).
     */
    @NetworkType
    public int getNetworkType() {
        if (context == null) {
            return TYPE_NONE;
        }

        int networkType = TYPE_NONE;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return networkType;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return networkType;
        }

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked before mobile, so when both are connected the result is TYPE_WIFI.
        if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            networkType = TYPE_WIFI;
            return networkType;
        }

        NetworkInfo phoneInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (phoneInfo == null) {
            return networkType;
        }

        NetworkInfo.State state = phoneInfo.getState();
        String subTypeName = phoneInfo.getSubtypeName();
        boolean isConnected = (state == NetworkInfo.State.CONNECTED);
        if (isConnected) {
            // 2G subtypes map to TYPE_MOBILE, 3G-family subtypes to TYPE_MOBILE_FAST and LTE to
            // TYPE_UNKNOWN; any other subtype falls through to the name check.
            switch (phoneInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return TYPE_MOBILE;

                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return TYPE_MOBILE_FAST;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return TYPE_UNKNOWN;
            }

            // Subtypes missing from the switch are matched by name, ignoring case; an unlisted
            // subtype named wcdma gives TYPE_MOBILE_FAST, while an unmatched name leaves TYPE_NONE
            // even though mobile is connected.
            if ("TD-SCDMA".equalsIgnoreCase(subTypeName) ||
                    "WCDMA".equalsIgnoreCase(subTypeName) ||
                    "CDMA2000".equalsIgnoreCase(subTypeName)) {
                return TYPE_MOBILE_FAST;
            }
        }

        return networkType;
    }

    /**
     * Queries WifiManager only while the cached value is STATUS_NONE, and after that the receiver
     * keeps it current. WIFI_STATE_UNKNOWN and a missing manager both map to STATUS_NONE, so the
     * next call queries again.
     */
    @DeviceStatus
    public int getWifiState() {
        if (wifiState == STATUS_NONE) {
            try {
                if (context != null) {
                    if (wifiManager == null) {
                        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    }
                    setWifiState(wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wifiState;
    }

    /**
     * Not cached: each call asks WifiManager.isScanAlwaysAvailable, which needs JELLY_BEAN_MR2; an
     * older release, a missing manager or an exception gives STATUS_NONE.
     */
    @DeviceStatus
    public int getWifiScanState() {
        if (context == null) {
            return STATUS_NONE;
        }

        int wifiScanSwitch = STATUS_NONE;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (wifiManager == null) {
                    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                }

                if (wifiManager != null) {
                    wifiScanSwitch = wifiManager.isScanAlwaysAvailable() ? STATE_ENABLED : STATE_DISABLED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wifiScanSwitch;
    }

    /**
     * Translates a WifiManager.WIFI_STATE_* value into this class's codes; for example,
     * WIFI_STATE_ENABLING becomes STATE_ENABLING (3).
     */
    private void setWifiState(int status) {
        switch (status) {
            case WifiManager.WIFI_STATE_ENABLED:
                wifiState = STATE_ENABLED;
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                wifiState = STATE_DISABLED;
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                wifiState = STATE_ENABLING;
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                wifiState = STATE_DISABLING;
                break;
            default:
                wifiState = STATUS_NONE;
        }
    }

    /**
     * Reads LocationManager only while the value is unset; later PROVIDERS_CHANGED broadcasts
     * refresh it through the receiver.
     */
    @DeviceStatus
    public int getNetworkProviderStatus() {
        if (networkProviderStatus == STATUS_NONE) {
            updateNetworkProviderStatus();
        }

        return networkProviderStatus;
    }

    /**
     * Leaves the cached value unchanged when there is no context; a missing LocationManager or a
     * thrown exception resets it to STATUS_NONE, so the getter tries again next time.
     */
    private void updateNetworkProviderStatus() {
        if (context == null) {
            return;
        }

        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    networkProviderStatus = STATE_ENABLED;
                } else {
                    networkProviderStatus = STATE_DISABLED;
                }
            } else {
                networkProviderStatus = STATUS_NONE;
            }
        } catch (Exception e) {
            networkProviderStatus = STATUS_NONE;
            e.printStackTrace();
        }
    }

    /**
     * Same lazy pattern as getNetworkProviderStatus, applied to the GPS provider.
     */
    @DeviceStatus
    public int getGpsStatus() {
        if (gpsStatus == STATUS_NONE) {
            updateGpsStatus();
        }

        return gpsStatus;
    }

    /**
     * Same steps as updateNetworkProviderStatus but for GPS_PROVIDER; here the exception is caught
     * without printing a stack trace.
     */
    private void updateGpsStatus() {
        if (context == null) {
            return;
        }

        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsStatus = STATE_ENABLED;
                } else {
                    gpsStatus = STATE_DISABLED;
                }
            } else {
                gpsStatus = STATUS_NONE;
            }
        } catch (Exception e) {
            gpsStatus = STATUS_NONE;
        }
    }

    /**
     * Reads the default adapter only while the value is unset. With no adapter the status stays
     * STATUS_NONE, so every call checks again; the MissingPermission lint warning is suppressed
     * for adapter.isEnabled().
     */
    @SuppressLint("MissingPermission")
    @DeviceStatus
    public int getBluetoothStatus() {
        if (bluetoothStatus == STATUS_NONE) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    bluetoothStatus = adapter.isEnabled() ? STATE_ENABLED : STATE_DISABLED;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bluetoothStatus;
    }

    /**
     * Maps a BluetoothAdapter.STATE_* value from the broadcast; BluetoothAdapter.ERROR, the
     * default for a missing extra, falls to the default branch and gives STATUS_NONE.
     */
    private void setBluetoothState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                bluetoothStatus = STATE_ENABLED;
                break;

            case BluetoothAdapter.STATE_TURNING_ON:
                bluetoothStatus = STATE_ENABLING;
                break;

            case BluetoothAdapter.STATE_TURNING_OFF:
                bluetoothStatus = STATE_DISABLING;
                break;

            case BluetoothAdapter.STATE_OFF:
                bluetoothStatus = STATE_DISABLED;
                break;

            default:
                bluetoothStatus = STATUS_NONE;
                break;
        }
    }

    /**
     * Listens for Wi-Fi state, location provider and Bluetooth state changes; without a context
     * nothing is registered, and the cached fields then change only through the getters.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        try {
            if (context != null) {
                context.registerReceiver(stateReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles each event in two steps: it updates the cached field, then reports the action. A
     * provider change re-reads both the network and the GPS provider, since the action can come
     * from either one.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                refreshNetworkProviderStatus(StatusHolder.this);
                refreshGpsStatus(StatusHolder.this);
                LocationReportUtils.reportDeviceStatusChanged(LocationManager.PROVIDERS_CHANGED_ACTION);
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // A missing extra defaults to WIFI_STATE_UNKNOWN, which setWifiState turns into
                // STATUS_NONE.
                final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                applyWifiState(StatusHolder.this, wifiState);
                LocationReportUtils.reportDeviceStatusChanged(WifiManager.WIFI_STATE_CHANGED_ACTION);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                applyBluetoothState(StatusHolder.this, bluetoothState);
                LocationReportUtils.reportDeviceStatusChanged(BluetoothAdapter.ACTION_STATE_CHANGED);
            }
        }
    };

    /**
     * 检测是否root
     */
    public boolean isRooted() {
        // The first call scans the file system and caches the result, true or false; later calls
        // return the cached value without touching the disk.
        if (!rootChecked) {
            rootDetected = checkRootBinaries();
            rootChecked = true;
        }
        return rootDetected;
    }

    /**
     * Reports root when any of the listed su paths exists, returning at the first match and false
     * if none exists.
     */
    private static boolean checkRootBinaries() {
        String[] paths = {"/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"};

        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unregisters the receiver, then drops the context and the singleton reference. After that
     * this object's getters return their cached values or defaults, and getInstance creates a new
     * holder.
     */
    public void release() {
        try {
            if (stateReceiver != null && context != null) {
                context.unregisterReceiver(stateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = null;
        instance = null;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Static helpers that the receiver calls with StatusHolder.this to reach the private update
     * and set methods.
     */
    private static void refreshNetworkProviderStatus(StatusHolder holder) {
        holder.updateNetworkProviderStatus();
    }

    private static void refreshGpsStatus(StatusHolder holder) {
        holder.updateGpsStatus();
    }

    private static void applyWifiState(StatusHolder holder, int wifiState) {
        holder.setWifiState(wifiState);
    }

    private static void applyBluetoothState(StatusHolder holder, int state) {
        holder.setBluetoothState(state);
    }

    /**
     * IntDef annotations that let lint check which int constants the annotated getters may return.
     */
    @IntDef(flag = true, value = {
            STATUS_DENIED,
            STATUS_GRANTED,
            STATUS_NOT_REQUIRED
    })
    public @interface PermissionStatus {
    }

    @IntDef(flag = true, value = {
            TYPE_NONE,
            TYPE_WIFI,
            TYPE_MOBILE,
            TYPE_MOBILE_FAST,
            TYPE_UNKNOWN
    })
    public @interface NetworkType {
    }

    @IntDef(flag = true, value = {
            STATUS_NONE,
            STATE_ENABLING,
            STATE_DISABLING,
            STATE_ENABLED,
            STATE_DISABLED
    })
    public @interface DeviceStatus {
    }
}
