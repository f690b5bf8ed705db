/*
 * Watches screen, wifi, mobile network and location provider state plus background location
 * permission, takes foreground and GPS availability from its callers, and forwards each change to
 * registered StatusListener objects. A system broadcast receiver is registered when the first
 * listener is added and unregistered when the last one is removed. Broadcasts, updateStatus and
 * the public setters all end in dispatchStatus, which remembers the last code per category name
 * and drops a repeat, so listeners see only changes. Wifi and cell DISABLED reports are re-checked
 * first and may become more specific codes. The static helpers at the end are how the inner
 * receiver calls into its outer instance.
 */
package com.meituan.qcs.android.location.client.status;

import android.Manifest;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备各个功能模块状态变更监听器，有变化则回调监听方法。
 * 包括：wifi开关、cell占用、屏幕开关、GPS开关、GPS可用不可用、app前后台、后台定位权限
 */
public class StatusManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Holds no nulls and no duplicates. Its size going from 0 to 1 or back to empty drives
     * receiver registration.
     */
    private List<StatusListener> listeners;
    /**
     * Last dispatched code per category name. Entries are never cleared, so after all listeners
     * are removed and one is added again, a state that has not changed is not re-sent.
     */
    private Map<String, Integer> lastStatuses;

    public StatusManager(Context context) {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // PatchProxy.accessDispatch and the rest of the body is skipped. Most methods here open
        // with the same pair.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0eddc8b21f8d52c891c5b0594cac1a1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0eddc8b21f8d52c891c5b0594cac1a1c");
            return;
        }
        this.listeners = new ArrayList<>();
        this.lastStatuses = new HashMap<>();

        // The application context is kept, so the manager does not hold on to whichever Activity
        // or Service created it.
        this.context = context.getApplicationContext();
    }

    private void registerReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b96994f8ab2c9e9e2a8fba270a7c82a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b96994f8ab2c9e9e2a8fba270a7c82a");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        this.receiver = new StatusBroadCastReceiver();
        try {
            // A failure here is only printed. The receiver field is still set, and the later
            // unregister call has its own catch.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the current GPS switch state right away, so the first listener gets a GPS code
        // without waiting for a provider broadcast. No other category is checked directly here.
        checkGps();
    }

    private void unregisterReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e13d8ce7dc40ed3f08f36be0dd02eab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e13d8ce7dc40ed3f08f36be0dd02eab");
            return;
        }
        // Null until the first registration, so calling removeListener before any add does not try
        // to unregister.
        if (receiver == null) {
            return;
        }

        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(StatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "25eb2ee917f496c913198021d66b039b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "25eb2ee917f496c913198021d66b039b");
            return;
        }
        if (listener == null) {
            return;
        }

        // A duplicate add returns here, so the size check below fires only on a real change from
        // zero to one listener.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        //添加第一个listener时注册广播receiver
        if (listeners.size() == 1) {
            registerReceiver();
        }
    }

    public void removeListener(StatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "72f7e2c84e429d9232e410849fbc06fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "72f7e2c84e429d9232e410849fbc06fc");
            return;
        }
        if (listener == null) {
            return;
        }

        // Removing a listener that is not in the list changes nothing. If the list is already
        // empty, the unregister path below still runs.
        listeners.remove(listener);
        //listener为空时取消注册广播receiver
        if (listeners.isEmpty()) {
            unregisterReceiver();
        }
    }

    /**
     * Entry point for externally reported states. A wifi or cell DISABLED code is not passed on as
     * is but recomputed by checkWifi or checkCell, which may turn it into SCAN_ENABLED or
     * PERMISSION_DENIED. Every other code goes straight to dispatchStatus.
     */
    public void updateStatus(String name, int state, String description) {
        if (PatchProxy.isSupport(new Object[]{name, Integer.valueOf(state), description}, this, changeQuickRedirect, false, "9e94a6aa161bedad4349f4fefa1c3cb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, Integer.valueOf(state), description}, this, changeQuickRedirect, false, "9e94a6aa161bedad4349f4fefa1c3cb4");
            return;
        }

        //wifi不可用时重新检测
        if (StatusListener.WIFI.equals(name) && state == StatusListener.WifiState.DISABLED) {
            checkWifi();
        } else if (StatusListener.CELL.equals(name) && state == StatusListener.CellState.DISABLED) { //cell不可用时重新检测
            checkCell();
        } else {
            dispatchStatus(name, state, description);
        }
    }

    private void dispatchStatus(String name, int state, String description) {
        if (PatchProxy.isSupport(new Object[]{name, Integer.valueOf(state), description}, this, changeQuickRedirect, false, "0dcfdd112a725d016fdd045b5a30d095", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, Integer.valueOf(state), description}, this, changeQuickRedirect, false, "0dcfdd112a725d016fdd045b5a30d095");
            return;
        }
        // Deduplication is per name. For example, GPS ENABLED (1) followed by GPS AVAILABLE (3)
        // both go out, but a second AVAILABLE right after that is dropped.
        Integer lastStatus = lastStatuses.get(name);
        if (lastStatus != null && lastStatus == state) {
            return;
        }

        if (LogUtil.isLogEnabled()) {
            LogUtil.log("status change: name=" + name + " code=" + state +
                    " desc=" + description);
        }
        // The code is recorded before listeners run, so a listener that reports the same state
        // again from its callback is suppressed.
        lastStatuses.put(name, state);

        // Iterates over a snapshot, so a listener may add or remove listeners inside
        // onStatusChanged. Such changes take effect from the next dispatch.
        ArrayList<StatusListener> tmpListeners = new ArrayList<>(listeners);
        for (StatusListener listener : tmpListeners) {
            listener.onStatusChanged(name, state, description);
        }
    }

    //前后台变化
    public void setForeground(boolean foreground) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(foreground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9be4ee613d0567dfe27a812ca4c9d129", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(foreground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9be4ee613d0567dfe27a812ca4c9d129");
            return;
        }
        // Foreground state is never sensed here. Callers must report it, and repeating the same
        // value is dropped by dispatchStatus.
        if (foreground) {
            dispatchStatus(StatusListener.FOREGROUND, StatusListener.ForegroundState.FOREGROUND_STATE,
                    "foreground");
        } else {
            dispatchStatus(StatusListener.FOREGROUND, StatusListener.ForegroundState.BACKGROUND, "background");
        }
    }

    private void checkWifiLocateSwitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9454be8a4b4de1c22aed8c3f766ec13f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9454be8a4b4de1c22aed8c3f766ec13f");
            return;
        }
        if (!isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            dispatchStatus(StatusListener.WIFI, StatusListener.WifiState.SWITCH_OFF, "wifi locate switch off");
        }
    }

    //GPS开关变化：状态未变时不会重复回调
    private void checkGps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a649925aa0174fd4ce6c599efb3220eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a649925aa0174fd4ce6c599efb3220eb");
            return;
        }
        // Reads the GPS provider switch. The resulting ENABLED or DISABLED code replaces any
        // AVAILABLE or UNAVAILABLE code stored under the same GPS name.
        int gpsState = isProviderEnabled(LocationManager.GPS_PROVIDER) ? StatusListener.GpsState.ENABLED :
                StatusListener.GpsState.DISABLED;
        String desc = gpsState == StatusListener.GpsState.ENABLED ? "gps enabled" : "gps disable";
        dispatchStatus(StatusListener.GPS, gpsState, desc);
    }

    private void checkBgLoc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1df14dac66c3a09fa52d32e99a93d593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1df14dac66c3a09fa52d32e99a93d593");
            return;
        }
        //检查权限出错时保持-1
        int bgLocState = -1;
        // Below Android 10 there is no separate background location permission, so LEGACY_OS (2)
        // is reported without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            bgLocState = StatusListener.BgLocState.LEGACY_OS;
        } else {
            try {
                bgLocState = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
                        ? StatusListener.BgLocState.ENABLED : StatusListener.BgLocState.DISABLED;
            } catch (Exception ignore) {
            }
        }

        // A failed check dispatches -1 like any other code, so it too is suppressed if repeated.
        dispatchStatus(StatusListener.BG_LOC, bgLocState, "check bg loc");
    }

    //GPS可用不可用变化
    public void setGpsAvailable(boolean available) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a55f89279504a563232f1687198092b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(available ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a55f89279504a563232f1687198092b6");
            return;
        }
        // Availability comes only from the caller. Because it shares the GPS name with the switch
        // codes, alternating between AVAILABLE and a provider-driven ENABLED notifies listeners
        // each time.
        if (available) {
            dispatchStatus(StatusListener.GPS, StatusListener.GpsState.AVAILABLE, "gps available");
        } else {
            dispatchStatus(StatusListener.GPS, StatusListener.GpsState.UNAVAILABLE, "gps unavailable");
        }
    }

    private boolean isProviderEnabled(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "8ce55a1806d31192463048626d147984", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "8ce55a1806d31192463048626d147984");
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager or any exception reads as disabled, so a failed lookup
            // surfaces as GPS DISABLED.
            return manager != null && manager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }

    //wifi扫描是否可用
    private boolean isWifiScanAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cf9f05000fb5c38b42547fd09a0fb72", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cf9f05000fb5c38b42547fd09a0fb72");
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // isScanAlwaysAvailable exists only from API 18 (JELLY_BEAN_MR2). On older systems,
        // scanning while wifi is off is treated as unavailable.
        if (wifiManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (wifiManager.isScanAlwaysAvailable()) {
                return true;
            }
        }
        return false;
    }

    //是否没有定位权限
    private boolean isLocationPermissionDenied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61b2da8b8c0a852badc8cea31064081e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61b2da8b8c0a852badc8cea31064081e");
        }
        // Only the coarse location permission is checked. The result feeds both the wifi and the
        // cell PERMISSION_DENIED codes.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED;
    }

    //检查wifi扫描状态
    private void checkWifi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45b3df22fda5e0d89bda96767894ba6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45b3df22fda5e0d89bda96767894ba6e");
            return;
        }
        // The order of checks sets precedence: scan availability wins over a missing permission,
        // and DISABLED is sent only when neither applies. This path never reports wifi ENABLED.
        if (isWifiScanAvailable()) {
            dispatchStatus(StatusListener.WIFI, StatusListener.WifiState.SCAN_ENABLED, "wifi scan enabled");
        } else if (isLocationPermissionDenied()) {
            dispatchStatus(StatusListener.WIFI, StatusListener.WifiState.PERMISSION_DENIED, "permission denied");
        } else {
            dispatchStatus(StatusListener.WIFI, StatusListener.WifiState.DISABLED, "wifi disable");
        }
    }

    //检查cell状态
    private void checkCell() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2187b967912896198d621704bac2d35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2187b967912896198d621704bac2d35");
            return;
        }
        // This path never yields ENABLED. Cell ENABLED comes only from a connected mobile network
        // in the receiver's connectivity handler.
        if (isLocationPermissionDenied()) {
            dispatchStatus(StatusListener.CELL, StatusListener.CellState.PERMISSION_DENIED, "permission denied");
        } else {
            dispatchStatus(StatusListener.CELL, StatusListener.CellState.DISABLED, "cell disabled");
        }
    }

    //监听设备状态变化
    private class StatusBroadCastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private StatusBroadCastReceiver() {
            if (PatchProxy.isSupport(new Object[]{StatusManager.this}, this, changeQuickRedirect, false, "87c84c1043bb103b1bf6487e2b9ed3e3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{StatusManager.this}, this, changeQuickRedirect, false, "87c84c1043bb103b1bf6487e2b9ed3e3");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "937dc2c82aa51f58c4336fc426dcc412", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "937dc2c82aa51f58c4336fc426dcc412");
                return;
            }
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            LogUtil.log("device status change: " + action);

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                StatusManager.notifyStatus(StatusManager.this, StatusListener.SCREEN, StatusListener.ScreenState.ON, "screen no");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                StatusManager.notifyStatus(StatusManager.this, StatusListener.SCREEN, StatusListener.ScreenState.OFF, "screen off");
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                // Each provider change re-reads both the GPS switch and the background location
                // permission. Each is dispatched only if its code differs from the last one
                // recorded.
                StatusManager.refreshGps(StatusManager.this);
                StatusManager.refreshBgLoc(StatusManager.this);
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                handleWifiState(intent);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                handleConnectivityChange();
            }
        }

        private void handleWifiState(Intent intent) {
            if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "a13a00f82b75d527c1b0d118ce7a0c0b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "a13a00f82b75d527c1b0d118ce7a0c0b");
                return;
            }
            // Intermediate states, and a missing extra defaulted to 0 (the platform's disabling
            // value), fall to the default branch and report nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, StatusListener.WifiState.DISABLED);
            LogUtil.log("wifiState: " + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    //wifi关闭时仍可能可以扫描，这里再检查下wifi扫描状态
                    StatusManager.refreshWifi(StatusManager.this);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    StatusManager.notifyStatus(StatusManager.this, StatusListener.WIFI, StatusListener.WifiState.ENABLED, "wifi enabled");
                    break;
                default:
                    break;
            }
        }

        private void handleConnectivityChange() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a79b40a5ed914f23cb95e6bcadae537", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a79b40a5ed914f23cb95e6bcadae537");
                return;
            }
            ConnectivityManager manager = (ConnectivityManager) StatusManager.getContext(StatusManager.this).getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            // Only the mobile network type is examined. Wifi connectivity has no effect on the
            // cell code.
            NetworkInfo info = manager != null ? manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;

            if (info != null && info.isConnected()) {
                StatusManager.notifyStatus(StatusManager.this, StatusListener.CELL, StatusListener.CellState.ENABLED, "cell enabled");
            } else {
                // A missing or disconnected mobile network goes through checkCell, which reports
                // PERMISSION_DENIED or DISABLED depending on the coarse location permission.
                StatusManager.refreshCell(StatusManager.this);
            }
        }
    }

    /**
     * Static bridge the inner receiver uses to reach the private dispatchStatus. Calls made
     * through it skip the wifi and cell re-checks that updateStatus applies.
     */
    public static void notifyStatus(StatusManager statusManager, String name, int state, String description) {
        statusManager.dispatchStatus(name, state, description);
    }

    public static void refreshGps(StatusManager statusManager) {
        statusManager.checkGps();
    }

    public static void refreshBgLoc(StatusManager statusManager) {
        statusManager.checkBgLoc();
    }

    public static void refreshWifi(StatusManager statusManager) {
        statusManager.checkWifi();
    }

    /**
     * Gives the receiver the application context captured in the constructor, not the context
     * passed to onReceive.
     */
    public static Context getContext(StatusManager statusManager) {
        return statusManager.context;
    }

    public static void refreshCell(StatusManager statusManager) {
        statusManager.checkCell();
    }
}
