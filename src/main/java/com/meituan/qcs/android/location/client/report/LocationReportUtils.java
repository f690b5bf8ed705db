/*
 * Turns location activity into analytics events: requests, cancellations, one-shot and continuous
 * results, provider additions and restarts, client options, and device status changes. Each report
 * method builds a string-keyed map from its arguments and often from toMap() of the objects passed
 * in. Some methods add a device and permission snapshot from buildCommonParams(). They then hand
 * the map to sendReport, which serializes it with Gson and logs it through
 * LocationClient.getLogger(). One-shot results are also sent through reportLocationFailure under a
 * numeric code. The only mutable state shared between calls is the firstRestart flag.
 */
package com.meituan.qcs.android.location.client.report;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.LocateOptions;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.LocationProvider;
import com.meituan.qcs.android.location.client.LocationRequest;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationReportUtils {
    /**
     * Passed to every PatchProxy check below. A method takes its PatchProxy branch only when
     * PatchProxy.isSupport returns true for that call.
     */
    public static ChangeQuickRedirect patchRedirect;
    // 一次定位错误码自上报的分类base
    public static final int ONCE_REPORT_BASE = 20000;
    // 连续定位错误码自上报的分类base
    public static final int CONTINUE_REPORT_BASE = 10000;
    // GPS 来源
    public static final int SOURCE_GPS = 1;
    // NLP 来源
    public static final int SOURCE_NLP = 2;
    /**
     * Wi-Fi source.
     */
    public static final int SOURCE_WIFI = 3;

    public static final String MODULE_NAME = "qcs_location";

    // 重启provider事件
    public static final String RESTART_PROVIDER_EVENT = "qcs_location_monitor_restart_provider";
    // 一次定位结果上报
    public static final String ONCE_LOCATION_EVENT = "once_location_report";
    // 连续定位结果上报
    public static final String CONTINUE_LOCATION_EVENT = "continue_location_report";
    // 设备变化上报
    public static final String DEVICE_STATUS_EVENT = "device_status_changed";
    /**
     * buildOnceLocationErrorCode appends "." and the vendor name to this prefix, or ".unknown"
     * when there is no location.
     */
    public static final String ONCE_LOCATION_ERROR_PREFIX = "qcs.location.once.location.error";

    /**
     * Stays true only until the first reportRestartProvider call ends. That call resets it in a
     * finally block, so later calls report first=false even if the first one threw.
     */
    private static boolean firstRestart = true;

    /**
     * Reports a provider restart: the last location's fields, the time difference, the platform,
     * and whether this is the first restart in the process.
     */
    public static void reportRestartProvider(QcsLocation lastLocation, long timeDiff, String platform) {
        // When PatchProxy supports this call, it is dispatched there and the body below is
        // skipped. The same check opens every method in this class.
        if (PatchProxy.isSupport(new Object[]{lastLocation, new Long(timeDiff), platform}, null, patchRedirect, true, "ac88f0f40ddbb09d5e06f213655d95c8", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{lastLocation, new Long(timeDiff), platform}, null, patchRedirect, true, "ac88f0f40ddbb09d5e06f213655d95c8");
            return;
        }
        try {

            Map<String, Object> reportMap = new HashMap<>();
            if (lastLocation != null) {
                // Location fields go in first, so the fixed keys put below replace any same-named
                // keys from toMap().
                reportMap.putAll(lastLocation.toMap());
            }
            reportMap.put("time_diff", timeDiff);
            reportMap.put("first", firstRestart);
            reportMap.put("platform", platform);
            reportMap.put("tag", "restart_provider");
            sendReport(MODULE_NAME, RESTART_PROVIDER_EVENT, reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Placed in finally so the flag flips whether the report succeeded or threw.
            firstRestart = false;
        }
    }

    /**
     * Joins provider names with a trailing "<->" after each one. Providers named A and B give
     * "A<->B<->"; a null or empty list gives "". The name and list are put after the common
     * params, so they replace any same-named keys.
     */
    public static void reportAddProvider(String name,
            List<LocationProvider> providers) {
        if (PatchProxy.isSupport(new Object[]{name, providers}, null, patchRedirect, true, "8d372c85ed8da1d25113becf13f41862", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{name, providers}, null, patchRedirect, true, "8d372c85ed8da1d25113becf13f41862");
            return;
        }
        try {
            StringBuilder providerNames = new StringBuilder();
            if (providers != null) {
                for (LocationProvider locationProvider : providers) {
                    providerNames.append(locationProvider.getName())
                            .append("<->");
                }
            }
            Map<String, Object> reportMap = buildCommonParams();
            reportMap.put("name", name);
            reportMap.put("provider_list", providerNames.toString());
            sendReport(MODULE_NAME, "add_provider", reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Sends a one-shot result twice: once through reportLocationFailure with a code and a JSON
     * string, and once as ONCE_LOCATION_EVENT. Only the event copy carries the common device
     * params.
     */
    public static void reportOnceLocation(QcsLocation location, long timeDiff, int provider,
            String platform, LocationListener listener, LocateOptions option) {
        if (PatchProxy.isSupport(new Object[]{location, new Long(timeDiff), new Integer(provider), platform, listener, option}, null, patchRedirect, true, "214ef32749d13ce3491ec517f485c3a4", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{location, new Long(timeDiff), new Integer(provider), platform, listener, option}, null, patchRedirect, true, "214ef32749d13ce3491ec517f485c3a4");
            return;
        }
        try {
            Map<String, Object> reportMap = new HashMap<>();
            if (location != null) {
                reportMap.putAll(location.toMap());
            }
            // A listener is identified only by its hashCode. A missing listener or option is
            // recorded as the string "null" rather than being left out.
            reportMap.put("listener", listener == null ? "null" : listener.hashCode());
            reportMap.put("option", option == null ? "null" : option.toMap());
            reportMap.put("source", provider);
            reportMap.put("time_diff_report", timeDiff);
            reportMap.put("platform", platform);
            reportMap.put("tag", "once_location");
            // Serialized here, before buildCommonParams() is merged in, so the failure report
            // holds only location, listener, option and request fields.
            String json = GsonProvider.getGson().toJson(reportMap);
            // The error-code string is passed as reportLocationFailure's vendorName argument. With
            // provider 1 the code is 20001. The long timeDiff is narrowed to int, so values beyond
            // int range wrap.
            reportLocationFailure(buildOnceLocationErrorCode(location), ONCE_REPORT_BASE + provider,
                    (int) timeDiff, json);
            // Merged after the location fields, so common keys replace any same-named location
            // keys in the event.
            reportMap.putAll(buildCommonParams());
            sendReport(MODULE_NAME, ONCE_LOCATION_EVENT, reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * For a location whose vendor name is X, returns "qcs.location.once.location.error.X".
     */
    private static String buildOnceLocationErrorCode(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, patchRedirect, true, "79ecfbeed8b55cedd43900f4404aed08", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{location}, null, patchRedirect, true, "79ecfbeed8b55cedd43900f4404aed08");
        }
        return location == null ? ONCE_LOCATION_ERROR_PREFIX + ".unknown"
                : ONCE_LOCATION_ERROR_PREFIX + "." + location.getVendorName();
    }

    /**
     * With a null listener the map stays empty, and sendReport then drops it, so nothing is
     * logged.
     */
    public static void reportCancelOnceRequest(LocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, patchRedirect, true, "9182d88d0cac021037fc9658634cd645", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, patchRedirect, true, "9182d88d0cac021037fc9658634cd645");
            return;
        }
        try {
            Map<String, Object> reportMap = new HashMap<>();
            if (listener != null) {
                reportMap.put("listener", listener.hashCode());
            }
            sendReport(MODULE_NAME, "cancel_req_once", reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Records the requested config and the computed config side by side as nested maps. If all
     * three arguments are null, the empty map is dropped by sendReport.
     */
    public static void reportRequestLocation(RequestConfig originRequest,
            RequestConfig calcRequest, LocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{originRequest, calcRequest, listener}, null, patchRedirect, true, "d85edc19b87c50b207175a9a434918ee", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{originRequest, calcRequest, listener}, null, patchRedirect, true, "d85edc19b87c50b207175a9a434918ee");
            return;
        }
        try {
            Map<String, Object> reportMap = new HashMap<>();
            if (originRequest != null) {
                reportMap.put("origin_option", originRequest.toMap());
            }
            if (calcRequest != null) {
                reportMap.put("calc_option", calcRequest.toMap());
            }
            if (listener != null) {
                reportMap.put("listener", listener.hashCode());
            }
            sendReport(MODULE_NAME, "request_location", reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Reports one continuous-mode location under its session. callback_diff is callback time minus
     * fix time, so a callback at 1500 for a fix at 1000 gives 500. A null location leaves only the
     * platform, session, time_diff and tag keys.
     */
    public static void reportContinueLocation(QcsLocation location, String platform, long session, int timeDiff) {
        if (PatchProxy.isSupport(new Object[]{location, platform, new Long(session), new Integer(timeDiff)}, null, patchRedirect, true, "cbdc25f4bbea486668f253b944c2c1b9", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{location, platform, new Long(session), new Integer(timeDiff)}, null, patchRedirect, true, "cbdc25f4bbea486668f253b944c2c1b9");
            return;
        }
        try {
            Map<String, Object> reportMap = new HashMap<>();
            if (location != null) {
                reportMap.putAll(location.toMap());
                reportMap.put("callback_diff", location.getCallbackTime() - location.getTime());
            }
            reportMap.put("platform", platform);
            reportMap.put("session", session);
            reportMap.put("time_diff", timeDiff);
            reportMap.put("tag", "report_location");
            sendReport(MODULE_NAME, CONTINUE_LOCATION_EVENT, reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Same as reportCancelOnceRequest but under "cancel_req". A null listener again yields no log.
     */
    public static void reportCancelRequest(LocationListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, patchRedirect, true, "7096d464ae8b7c1b123703d42e884f75", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, patchRedirect, true, "7096d464ae8b7c1b123703d42e884f75");
            return;
        }
        try {
            Map<String, Object> reportMap = new HashMap<>();
            if (listener != null) {
                reportMap.put("listener", listener.hashCode());
            }
            sendReport(MODULE_NAME, "cancel_req", reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A null or empty info is recorded as "unKnow" on top of the common device params.
     */
    public static void reportDeviceStatusChanged(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, patchRedirect, true, "bbba5fcb641a889095b9b604f42d4a08", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{info}, null, patchRedirect, true, "bbba5fcb641a889095b9b604f42d4a08");
            return;
        }
        try {
            Map<String, Object> reportMap = buildCommonParams();
            reportMap.put("type", TextUtils.isEmpty(info) ? "unKnow" : info);
            sendReport(MODULE_NAME, DEVICE_STATUS_EVENT, reportMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * A null req throws inside the try, and that throwable is only printed. An empty map from
     * req.toMap() is dropped by sendReport.
     */
    public static void reportSetClientOption(LocationRequest req) {
        if (PatchProxy.isSupport(new Object[]{req}, null, patchRedirect, true, "4b5939a1936dfb499accbef25f0c8b89", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{req}, null, patchRedirect, true, "4b5939a1936dfb499accbef25f0c8b89");
            return;
        }
        try {
            sendReport(MODULE_NAME, "set_client_option", req.toMap());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void reportRestartProviderOptions(RequestConfig requestConfig, LocationRequest locationRequest) {
        if (PatchProxy.isSupport(new Object[]{requestConfig, locationRequest}, null, patchRedirect, true, "3d3a19166ed25a85b697d60836c60f16", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{requestConfig, locationRequest}, null, patchRedirect, true, "3d3a19166ed25a85b697d60836c60f16");
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            if (requestConfig != null) {
                map.putAll(requestConfig.toMap());
            }
            if (locationRequest != null) {
                // Keys from locationRequest replace same-named keys from requestConfig.
                map.putAll(locationRequest.toMap());
            }
            sendReport(MODULE_NAME, "restart_provider", map);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Builds a new map on every call from the current StatusHolder singleton, so callers can add
     * keys without touching other reports. It has no try/catch; any exception reaches the caller's
     * own handler.
     */
    @NonNull
    public static Map<String, Object> buildCommonParams() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "708e1fafdec9bb8bbcafc79a52d66a6f", 5188146770730811392L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "708e1fafdec9bb8bbcafc79a52d66a6f");
        }
        Map<String, Object> map = new HashMap<>();
        StatusHolder holder = StatusHolder.getInstance();
        map.put("interval", holder.getTimestamp());
        map.put("wifi_state", holder.getWifiState());
        map.put("wifi_scan_force", holder.getWifiScanState());
        map.put("gps_state", holder.getGpsStatus());
        map.put("nlp_state", holder.getNetworkProviderStatus());
        map.put("bt_state", holder.getBluetoothStatus());
        map.put("network_type", holder.getNetworkType());
        map.put("bt_state_permission", holder.getBluetoothPermission());
        map.put("wifi_state_permission", holder.getWifiStatePermission());
        map.put("fine_location_permission", holder.getFineLocationPermission());
        map.put("coarse_location_permission", holder.getCoarseLocationPermission());
        map.put("background_location_permission", holder.getBackgroundLocationPermission());
        map.put("foreground", holder.isEnabled());
        map.put("root", holder.isRooted());
        return map;
    }

    /**
     * The ServerClock timestamp is taken before the try, so only the logger call is guarded. Apart
     * from the code, time and info, the other logger arguments are fixed values.
     */
    public static void reportLocationFailure(String vendorName, int code, int time, String info) {
        if (PatchProxy.isSupport(new Object[]{vendorName, new Integer(code), new Integer(time), info}, null, patchRedirect, true, "1e8608618edd43f9141b3b6d3de6cbdb", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{vendorName, new Integer(code), new Integer(time), info}, null, patchRedirect, true, "1e8608618edd43f9141b3b6d3de6cbdb");
            return;
        }
        long receiveTimestamp = ServerClock.currentTimeMillis();
        try {
            LocationClient.getLogger().report(receiveTimestamp, vendorName, 0,
                    0, code, 0, 0, time, null, info, 10);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Gate for every event in this class: a null or empty map returns without logging. It does not
     * catch exceptions itself; the caller's try/catch handles a failing serialization or logger.
     */
    public static void sendReport(String moduleName, String reportName, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{moduleName, reportName, map}, null, patchRedirect, true, "e27cc9de118ce9d2bf80e106cf051691", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, reportName, map}, null, patchRedirect, true, "e27cc9de118ce9d2bf80e106cf051691");
            return;
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        LocationClient.getLogger().logEvent(moduleName,
                reportName, GsonProvider.getGson().toJson(map));
    }

}
