/*
 * Reports permission and device-status results as a list of single-entry maps, each mapping a
 * Permission.* key to an int. Both checkPermissions and applyPermissions first pass the request
 * through addSystemStatuses, which records battery, volume, GPS and network values and removes
 * those keys, then handle what remains: checkPermissions reads the current grant state, while
 * applyPermissions asks the user through PermissionRequester. The microphone is never queried
 * through the system; its result comes from a callback registered with XVoiceManager, and the
 * final callback is delayed until that result arrives. Every result is appended to the instance's
 * results list, which is what the callback receives.
 */
package com.meituan.qcs.r.plugins.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.rider.module.xvoice.XVoiceManager;
import com.meituan.qcs.r.module.xvoice.facade.IRecordPermissionResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qcs.r.android.privacy.permission.PermissionMapper;
import qcs.r.android.privacy.permission.PermissionRequester;

/**
 *  权限统一出口
 */
public class PermissionProcessor {

    /**
     * Granted and not-granted markers for result values; the methods below write the literals 1
     * and 0 directly rather than these constants.
     */
    public static final int STATUS_ALLOWED = 1;
    public static final int STATUS_DENIED = 0;

    /**
     * Keys that callers pass in and find in result maps; six of them map to manifest permissions
     * in toAndroidPermission, while GPS, BATTERY, VOLUME and NET are device statuses filled in by
     * addSystemStatuses.
     */
    public static final String LOCATION = "Permission.location";
    public static final String GPS = "Permission.gps";
    public static final String MICROPHONE = "Permission.microphone";
    public static final String CAMERA = "Permission.camera";
    public static final String PHONE = "Permission.phone";
    public static final String STORAGE = "Permission.storage";
    public static final String READ_STORAGE = "Permission.readStorage";
    public static final String BATTERY = "Permission.battery";
    public static final String VOLUME = "Permission.volume";
    public static final String NET = "Permission.net";

    private static final String TAG = "PermissionProcessor";

    /**
     * Receives the instance's results list itself, not a copy, so later calls on the same instance
     * keep adding to the list it was handed.
     */
    public interface PermissionCallback {
        void onPermissionsResolved(@NonNull List<Map<String, Object>> result);
    }

    /**
     * Created once per instance and only ever appended to, so a callback sees entries from every
     * earlier request made on this instance.
     */
    public List<Map<String, Object>> results;

    public PermissionProcessor() {
        this.results = new ArrayList<>();
    }

    public void checkPermissions(@NonNull List<String> permissions, @NonNull PermissionCallback callback) {
        CarrierLogger.logEventDefault(TAG,"checkPermissions",String.valueOf(permissions));
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        // Without a foreground activity nothing is checked and the callback gets results as it
        // already stands.
        if (activity == null) {
            CarrierLogger.logEventDefault(TAG,"checkPermissions","activity is null");
            callback.onPermissionsResolved(results);
            return;
        }
        // Status keys are stripped from permissions here, so the caller's list must be mutable and
        // the loop below only sees real permissions.
        addSystemStatuses(permissions, activity);
        boolean recordResponse = false;
        for (String permission: permissions) {
            if (MICROPHONE.equals(permission)) {
                recordResponse = true;
            } else {
                // Keys with no mapping are passed to isPermissionGranted unchanged, and the
                // reported value is 1 when granted, otherwise 0.
                Map<String, Object> entry = createResultEntry(permission, (PermissionMapper.isPermissionGranted(activity, toAndroidPermission(permission)) ? 1 : 0));
                results.add(entry);
            }
        }
        if (recordResponse) {
            // The callback fires only once XVoiceManager reports the recording status, after the
            // other entries are already in results.
            XVoiceManager.getInstance().registerPermissionCallback(new IRecordPermissionResultCallback() {
                @Override
                public void onPermissionResult(int status) {
                    // A voice status of 1 is stored as 0 and any other status as 1.
                    if (status == 1) {
                        results.add(createResultEntry(MICROPHONE, 0));
                    } else {
                        results.add(createResultEntry(MICROPHONE, 1));
                    }
                    callback.onPermissionsResolved(results);
                }
            });
        } else {
            callback.onPermissionsResolved(results);
        }
    }

    public void applyPermissions(@NonNull List<String> permissions, @NonNull PermissionCallback callback) {
        CarrierLogger.logEventDefault(TAG,"applyPermissions",String.valueOf(permissions));
        Log.d("zhiwen","in"+permissions);
        if (permissions == null || permissions.isEmpty()) {
            callback.onPermissionsResolved(results);
            CarrierLogger.logEventDefault(TAG,"applyPermissions","permissions is null");
            return;
        }
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        // Only a FragmentActivity can host the requester; any other foreground activity ends the
        // request just like a missing one.
        FragmentActivity fromActivity = null;
        if (activity instanceof FragmentActivity) {
            fromActivity = (FragmentActivity) activity;
        }
        if (fromActivity == null) {
            CarrierLogger.logEventDefault(TAG,"applyPermissions","activity is null");
            callback.onPermissionsResolved(results);
            return;
        }
        addSystemStatuses(permissions, activity);
        final List<String> permissionList = toAndroidPermissions(permissions);
        // List.remove(Object) deletes only the first RECORD_AUDIO, and what remains is requested
        // from the system only after the voice result arrives.
        if (permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
            permissionList.remove(Manifest.permission.RECORD_AUDIO);
            final PermissionRequester requester = new PermissionRequester(fromActivity, permissionList);
            XVoiceManager.getInstance().registerPermissionCallback(new IRecordPermissionResultCallback() {
                @Override
                public void onPermissionResult(int status) {
                    if (status == 1) {
                        results.add(createResultEntry(MICROPHONE, 0));
                    } else {
                        results.add(createResultEntry(MICROPHONE, 1));
                    }
                    // For a request of [MICROPHONE] alone the list is now empty, so the callback
                    // fires right after the voice result.
                    if (permissionList.isEmpty()) {
                        callback.onPermissionsResolved(results);
                    } else {
                        requester.requestPermissions(new qcs.r.android.privacy.permission.PermissionCallback() {
                            @Override
                            @NonNull
                            public void onResult(ArrayMap<String, Integer> result) {
                                for (Map.Entry<String, Integer> entry: result.entrySet()) {
                                    // Manifest names are turned back into keys, with coarse
                                    // location also reported as LOCATION, and any value other than
                                    // 1 is stored as 0.
                                    PermissionProcessor.this.results.add(createResultEntry(toPermissionKey(entry.getKey()), (entry.getValue().intValue() == 1 ? 1 : 0)));
                                }
                                callback.onPermissionsResolved(results);
                            }
                        });
                    }
                }
            });
        } else {
            // Empty when every requested key was a device status, e.g. [BATTERY, GPS], so the
            // callback gets only those entries.
            if (permissionList.isEmpty()) {
                callback.onPermissionsResolved(results);
            } else {
                PermissionRequester requester = new PermissionRequester(fromActivity, permissionList);
                requester.requestPermissions(new qcs.r.android.privacy.permission.PermissionCallback() {
                    @Override
                    @NonNull
                    public void onResult(ArrayMap<String, Integer> result) {
                        for (Map.Entry<String, Integer> entry: result.entrySet()) {
                            PermissionProcessor.this.results.add(createResultEntry(toPermissionKey(entry.getKey()), (entry.getValue().intValue() == 1 ? 1 : 0)));
                        }
                        callback.onPermissionsResolved(results);
                    }
                });
            }
        }
    }

    /**
     * Each status adds 1000 when its extra condition holds: a battery level of 80 while charging
     * is stored as 1080, and a volume of 50 with a headset connected as 1050.
     */
    public void addSystemStatuses(@NonNull List<String> permissions, @NonNull Context context) {
        if (permissions.contains(BATTERY)) {
            int status = DeviceUtils.getBatteryLevel();
            if(DeviceUtils.isCharging()){
                status+=1000;
            }
            results.add(createResultEntry(BATTERY, status));
            permissions.remove(BATTERY);
        }
        if (permissions.contains(VOLUME)) {
            int status = DeviceUtils.getVolumePercent();
            if(DeviceUtils.isHeadsetConnected()){
                status+=1000;
            }
            results.add(createResultEntry(VOLUME, status));
            permissions.remove(VOLUME);
        }
        if (permissions.contains(GPS)) {
            // 1 when the GPS provider is enabled, otherwise 0.
            results.add(createResultEntry(GPS, isGpsEnabled(context)));
            permissions.remove(GPS);
        }
        if (permissions.contains(NET)) {
            // Network is always reported as 1; nothing is measured.
            results.add(createResultEntry(NET, 1));
            permissions.remove(NET);
        }
    }

    private List<String> toAndroidPermissions(List<String> permissions) {
        List<String> ret = new ArrayList<>();
        for (String permission: permissions) {
            ret.add(toAndroidPermission(permission));
        }
        return ret;
    }

    /**
     * Unknown keys, including status keys, come back unchanged, so they reach the requester under
     * their own names.
     */
    private String toAndroidPermission(String permissionKey) {
        switch (permissionKey) {
            case LOCATION:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case STORAGE:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case PHONE:
                return Manifest.permission.READ_PHONE_STATE;
            case CAMERA:
                return Manifest.permission.CAMERA;
            case MICROPHONE:
                return Manifest.permission.RECORD_AUDIO;
            case READ_STORAGE:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            default:
                return permissionKey;
        }
    }

    private String toPermissionKey(String androidKey) {
        switch (androidKey) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return LOCATION;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return STORAGE;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return READ_STORAGE;
            case Manifest.permission.READ_PHONE_STATE:
                return PHONE;
            case Manifest.permission.CAMERA:
                return CAMERA;
            case Manifest.permission.RECORD_AUDIO:
                return MICROPHONE;
            default:
                return androidKey;
        }
    }

    /**
     * Returns 0 when the location service is unavailable as well as when GPS is off.
     */
    private int isGpsEnabled(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gps) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Each result is its own one-entry map, so a list can hold the same key several times.
     */
    private Map<String, Object> createResultEntry(String name, Object value) {
        Map<String, Object> entry = new HashMap<>(1);
        entry.put(name, value);
        return entry;
    }
}
