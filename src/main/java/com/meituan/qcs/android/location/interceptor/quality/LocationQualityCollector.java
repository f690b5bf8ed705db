/*
 * Tallies how each location delivered through registered clients turns out, mirrors device status
 * values, and publishes both to callbacks. The constructor seeds the status fields from system
 * services and permission checks, then subscribes to the shared status manager. addClient installs
 * this object as a filter, so apply feeds each fix to recordLocation. Status changes and start or
 * stop updates hand the same mutable QualityStats to every callback after getQuality recomputes
 * its derived fields. resetCounters clears only the per-fix tallies, and destroy undoes both the
 * client filters and the status subscription.
 */
package com.meituan.qcs.android.location.interceptor.quality;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.LocationFilter;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.android.location.client.status.StatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationQualityCollector implements LocationFilter, StatusListener {
    public static final int MAX_COUNT = 5;

    /**
     * A single mutable stats object shared with all callbacks; status codes and per-fix tallies
     * live side by side in it.
     */
    private QualityStats quality;
    private List<QualityCallback> listeners;
    /**
     * Time of the last successful fix for each vendor name, used to spot a repeated fix.
     */
    private Map<String, Long> lastFixTimes;
    private List<QcsLocationClient> clients;

    public LocationQualityCollector(Context context) {
        quality = new QualityStats();
        listeners = new ArrayList<>();
        lastFixTimes = new HashMap<>();
        clients = new ArrayList<>();
        // Needs quality to exist already; it zeroes the tallies so the first report starts from an
        // empty count.
        resetCounters();
        // The status checks below run against the application context.
        context = context.getApplicationContext();
        // The screen and foreground values start at 1 and change later only through status manager
        // events.
        initScreenState();
        initForegroundState();
        checkBackgroundPermission(context);
        checkGpsStatus(context);
        checkWifiStatus(context);
        checkCellStatus(context);
        // This subscription is paired with the removal in destroy; until then this object stays
        // registered with the shared manager.
        LocationClient.getStatusManager().addListener(this);
    }

    private void initScreenState() {
        quality.setTotalCount(1);
    }

    private void initForegroundState() {
        quality.setSampleRate(1);
    }

    private void checkGpsStatus(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Writes 1 when the GPS provider is on, else 0; any failure, such as a missing
            // service, also ends at 0.
            quality.setGpsCount(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0);
        } catch (Exception e) {
            quality.setGpsCount(0);
            e.printStackTrace();
        }
    }

    private void checkWifiStatus(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            boolean permissionForLoc = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // Unless both fine and coarse location are granted, the value is 2 instead of the
            // Wi-Fi state, so 2 marks a permission gap, distinct from 0 for off.
            if (!permissionForLoc) {
                quality.setWifiCount(2);
            } else {
                quality.setWifiCount(manager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ? 1 : 0);
            }
        } catch (Exception e) {
            quality.setWifiCount(0);
            e.printStackTrace();
        }
    }

    private void checkCellStatus(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean permissionForLoc = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permissionForLoc) {
                quality.setCellCount(2);
            } else {
                // With permission, 1 means the telephony service returned a cell location and 0
                // means it returned none.
                quality.setCellCount(manager.getCellLocation() != null ? 1 : 0);
            }
        } catch (Exception e) {
            quality.setCellCount(0);
            e.printStackTrace();
        }
    }

    private void checkBackgroundPermission(Context context) {
        try {
            // Background location permission exists only from Android Q, where granted gives 1 and
            // denied gives 0; a failure records 2, the same as older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boolean permissionForLoc = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
                quality.setRetryCount(permissionForLoc ? 1 : 0);
            } else {
                quality.setRetryCount(2); // 小于29，不用去做权限控制
            }
        } catch (Exception e) {
            quality.setRetryCount(2);
        }
    }

    @Override
    public QcsLocation apply(@NonNull QcsLocation location, @NonNull RequestConfig request) {
        // Counts the fix but returns it unchanged, so this filter never alters or drops locations.
        recordLocation(location);
        return location;
    }

    @Override
    public void onStatusChanged(String key, int intValue, String stringValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "wifi":
                // Each known key writes its own field and notifies only when the value differs, so
                // a repeated value produces no callback; unknown keys are ignored.
                if (quality.getWifiCount() != intValue) {
                    quality.setWifiCount(intValue);
                    notifyListeners(key, intValue);
                }
                break;
            case "screen":
                if (quality.getTotalCount() != intValue) {
                    quality.setTotalCount(intValue);
                    notifyListeners(key, intValue);
                }
                break;
            case "foreground":
                if (quality.getSampleRate() != intValue) {
                    quality.setSampleRate(intValue);
                    notifyListeners(key, intValue);
                }
                break;
            case "bgLoc":
                if (quality.getRetryCount() != intValue) {
                    quality.setRetryCount(intValue);
                    notifyListeners(key, intValue);
                }
                break;
            case "gps":
                if (quality.getGpsCount() != intValue) {
                    quality.setGpsCount(intValue);
                    notifyListeners(key, intValue);
                }
                break;
            case "cell":
                if (quality.getCellCount() != intValue) {
                    quality.setCellCount(intValue);
                    notifyListeners(key, intValue);
                }
                break;
            default:
                break;
        }
    }

    @UiThread
    public void addListener(QualityCallback listener) {
        if (listener == null) {
            return;
        }
        // Null and duplicate callbacks are skipped, so each callback gets at most one report per
        // event.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @UiThread
    public void removeListener(QualityCallback listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @UiThread
    public void setStarted(boolean started) {
        // Start state lives in errorCount: 1 means started, 2 not started, and stop writes 0;
        // callbacks see it under the key "start".
        quality.setErrorCount(started ? 1 : 2);
        notifyListeners("start", started ? 1 : 2);
    }

    @UiThread
    public void stop() {
        quality.setErrorCount(0);
        notifyListeners("start", 0);
    }

    @UiThread
    public void addClient(QcsLocationClient client) {
        if (client == null) {
            return;
        }
        if (clients.contains(client)) {
            return;
        }
        // Registering as a filter is what routes this client's fixes into apply; the list check
        // keeps the filter from being added twice.
        client.addFilter(this);
        clients.add(client);
    }

    @UiThread
    public void removeClient(QcsLocationClient client) {
        if (client == null) {
            return;
        }
        // removeFilter is called even for a client that was never added.
        client.removeFilter(this);
        clients.remove(client);
    }

    @UiThread
    public void removeAllClients() {
        // Each filter is removed before the list is cleared, so no client keeps feeding this
        // object after detaching.
        for (QcsLocationClient client : clients) {
            client.removeFilter(this);
        }
        clients.clear();
    }

    @UiThread
    public void destroy() {
        removeAllClients();
        LocationClient.getStatusManager().removeListener(this);
    }

    // 汇总各类定位次数，并计算成功次数的占比
    @NonNull
    public QualityStats getQuality() {
        // The five summed buckets are the ones recordLocation fills, and each fix lands in exactly
        // one of them, so the sum equals fixes seen since the last reset. Example: 3 successes, 1
        // repeat, 1 above 150 accuracy, 0 errors and 0 bad coordinates give 5 and a ratio of 0.6.
        quality.setSampleCount(quality.getSuccessCount() + quality.getAccuracy() + quality.getStayCount()
                + quality.getSpeed() + quality.getSignalCount());
        // With no success the ratio is 0; otherwise the sum is at least the success count, so the
        // division never has a zero divisor.
        if (quality.getSuccessCount() == 0) {
            quality.setDistance(0.0);
        } else {
            quality.setDistance(quality.getSuccessCount() / (double) quality.getSampleCount());
        }
        return quality;
    }


    /**
     * The status fields (gps, wifi, cell and the rest) are left alone; only the tallies, the ratio
     * and the indoor count restart.
     */
    public void resetCounters() {
        quality.setSuccessCount(0);
        quality.setAccuracy(0);
        //定位返回错误经纬度数量
        quality.setStayCount(0);
        quality.setSpeed(0);
        quality.setSignalCount(0);
        quality.setDistance(0.0);
        quality.setVisitCount(0);
    }

    private void notifyListeners(String key, int intValue) {
        // Derived fields are recomputed first so every callback sees the current ratio; iterating
        // over a copy lets a callback add or remove listeners without breaking the loop.
        QualityStats quality = getQuality();
        for (QualityCallback listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onQualityReport(quality, key, intValue);
            }
        }
    }

    private void recordLocation(QcsLocation location) {
        // Indoor fixes are counted apart from the five buckets and still fall into one of them
        // below.
        if (location.isIndoor()) {
            quality.setVisitCount(quality.getVisitCount() + 1);
        }
        Long lastFixTime = lastFixTimes.get(location.getVendorName());
        // The check order matters: a fix whose time matches the last success for its vendor counts
        // as a repeat even if it also carries an error. After that come an error number, then
        // accuracy above 150, then an invalid coordinate; only a fix that passes all of these
        // counts as a success.
        if (lastFixTime != null && lastFixTime == location.getTime()) {
            quality.setAccuracy(quality.getAccuracy() + 1);
        } else if (location.getErrorNo() != 0) {
            quality.setSignalCount(quality.getSignalCount() + 1);
        } else if (location.getAccuracy() > 150) {
            quality.setSpeed(quality.getSpeed() + 1);
        } else if (!location.isValidCoordinate()) {
            quality.setStayCount(quality.getStayCount() + 1);
        } else {
            quality.setSuccessCount(quality.getSuccessCount() + 1);
            // Only successful fixes update the stored time, so repeat detection compares against
            // the last success, not the last fix seen.
            lastFixTimes.put(location.getVendorName(), location.getTime());
        }
    }

}
