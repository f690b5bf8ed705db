/*
 * Builds diagnostic snapshots of a location fix together with device state, and logs them as JSON
 * through Carrier.log. buildLocationMap is the shared core: it copies QcsLocation fields, then
 * reads interval, wifi, GPS, nlp, Bluetooth, network-type and permission states from the
 * StatusHolder singleton, and merges any extra map last. reportLocationOnce posts to the Handler
 * from FileArchive, builds the same map on that handler's thread and adds source and timing fields
 * before logging under a separate event key. Both paths catch every Exception and only print its
 * stack trace, so a failed report produces no log entry.
 */
package com.meituan.qcs.android.location.client.report;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.FileArchive;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class LocationReporter {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns at once and does the work later on the FileArchive handler's thread, so the caller
     * never waits for the map to be built or logged. The three arguments are final because the
     * posted Runnable captures them.
     */
    public static void reportLocationOnce(final QcsLocation qcsLocation, final long timeDiffReport, @OnceReportSource final int reportSource) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation, new Long(timeDiffReport), new Integer(reportSource)}, null, patchRedirect, true, "7bb4ea274a77059830923102d2bc9380", 4611686018427387904L, new Class[]{QcsLocation.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation, new Long(timeDiffReport), new Integer(reportSource)}, null, patchRedirect, true, "7bb4ea274a77059830923102d2bc9380", new Class[]{QcsLocation.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // With no handler available the report is dropped without any error or retry.
        Handler handler = FileArchive.getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "442c7c29f4a72a7fe00230b28421d5a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "442c7c29f4a72a7fe00230b28421d5a4", new Class[0], Void.TYPE);
                        return;
                    }
                    // These locals copy the captured arguments so that the patch check and the
                    // body below see the same values.
                    QcsLocation location = qcsLocation;
                    long timeDiff = timeDiffReport;
                    int source = reportSource;
                    if (PatchProxy.isSupport(new Object[]{location, new Long(timeDiff), new Integer(source)}, null, LocationReporter.patchRedirect, true, "744da99bc266a83b8b653f03fda2b562", 4611686018427387904L, new Class[]{QcsLocation.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{location, new Long(timeDiff), new Integer(source)}, null, LocationReporter.patchRedirect, true, "744da99bc266a83b8b653f03fda2b562", new Class[]{QcsLocation.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    try {
                        Map<String, Object> qcsLocationMap = LocationReporter.buildLocationMap(location);
                        // buildLocationMap returns null on any failure, for example a null
                        // location. A fresh map keeps the report going, so the source and
                        // time_diff_report fields are still logged even when the location fields
                        // are missing.
                        if (qcsLocationMap == null) {
                            qcsLocationMap = new HashMap<>();
                        }
                        // Added after buildLocationMap, so these keys replace any same-named keys
                        // that the extra map may have supplied.
                        qcsLocationMap.put("source", Integer.valueOf(source));
                        qcsLocationMap.put("time_diff_report", Long.valueOf(timeDiff));
                        // These fields dereference the location, so they are skipped for null; the
                        // log then carries only source and time_diff_report.
                        if (location != null) {
                            qcsLocationMap.put("valid", Integer.valueOf(location.isValid() ? 1 : 0));
                            // The difference is taken between the location's callbackTime and its
                            // fix time, for example 1500 − 1000 = 500. A fix time of 0 is treated
                            // as missing and records -1 instead of a meaningless difference.
                            qcsLocationMap.put("time_diff_callback", location.getTime() != 0 ? location.callbackTime - location.getTime() : -1L);
                        }
                        // The "_once" event key keeps these one-off reports apart from the
                        // continuous ones that LocationReportTask logs.
                        Carrier.log("qcs_location", "qcs_location_monitor_continues_android_once", GsonHolder.getGson().toJson(qcsLocationMap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Package-private helper shared by LocationReportTask and reportLocationOnce. It returns a new
     * HashMap on success and null if any step throws. Keys from the StatusHolder extra provider
     * are merged last and overwrite same-named keys.
     */
    static Map<String, Object> buildLocationMap(QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, null, patchRedirect, true, "d98343727c5dfa21565a55de5444a288", 4611686018427387904L, new Class[]{QcsLocation.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{qcsLocation}, null, patchRedirect, true, "d98343727c5dfa21565a55de5444a288", new Class[]{QcsLocation.class}, Map.class);
        }
        // The try covers the whole build, so a null qcsLocation, or a failure in any StatusHolder
        // read, yields null instead of a partial map.
        try {
            StatusHolder statusHolder = StatusHolder.getInstance();
            HashMap hashMap = new HashMap();
            hashMap.put("time", Long.valueOf(qcsLocation.getTime()));
            hashMap.put("latitude", Double.valueOf(qcsLocation.getLatitude()));
            hashMap.put("longitude", Double.valueOf(qcsLocation.getLongitude()));
            hashMap.put("horizontal_accuracy", Float.valueOf(qcsLocation.getAccuracy()));
            // Vertical accuracy is read only on SDK 26 and above, so on older devices the key is
            // absent from the map rather than set to a default value.
            if (Build.VERSION.SDK_INT >= 26) {
                hashMap.put("vertical_accuracy", Float.valueOf(qcsLocation.getVerticalAccuracyMeters()));
            }
            hashMap.put("bearing", Float.valueOf(qcsLocation.getBearing()));
            hashMap.put("location_provider", qcsLocation.getProvider());
            hashMap.put("sub_provider", qcsLocation.subProvider);
            // Vendor code to numeric id: 0 unknown, 1 "gd", 2 "mt", 3 "tc"
            String vendor = qcsLocation.vendor;
            int vendorProvider;
            // Each PatchProxy block from here on lets a patch supply one value in place of the
            // inline computation that follows it.
            if (PatchProxy.isSupport(new Object[]{vendor}, null, patchRedirect, true, "df32e3d15aadf1a5dd58d3f5c62edfb1", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
                vendorProvider = ((Integer) PatchProxy.accessDispatch(new Object[]{vendor}, null, patchRedirect, true, "df32e3d15aadf1a5dd58d3f5c62edfb1", new Class[]{String.class}, Integer.TYPE)).intValue();
            } else if (TextUtils.isEmpty(vendor)) {
                vendorProvider = 0;
            } else {
                vendorProvider = 0;
                // Matching is exact and case-sensitive, so "GD" or any other string falls through
                // to 0, the same as a null or empty vendor.
                if ("gd".equals(vendor)) {
                    vendorProvider = 1;
                } else if ("mt".equals(vendor)) {
                    vendorProvider = 2;
                } else if ("tc".equals(vendor)) {
                    vendorProvider = 3;
                }
            }
            hashMap.put("vendor_provider", Integer.valueOf(vendorProvider));
            // interval is stored as read; the wifi and Bluetooth values come from StatusHolder
            // getters whose logic is not part of this class.
            hashMap.put("interval", statusHolder.interval);
            hashMap.put("wifi_state", statusHolder.getWifiState());
            hashMap.put("wifi_scan_force", statusHolder.getWifiScanForce());
            int gpsState;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "23e5164491ff8e583aec9103e7daa370", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                gpsState = ((Integer) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "23e5164491ff8e583aec9103e7daa370", new Class[0], Integer.TYPE)).intValue();
            } else {
                // A cached gpsState of 0 triggers updateGpsState before the field is read. Any
                // nonzero value is reused without a refresh, so it can be stale.
                if (statusHolder.gpsState == 0) {
                    statusHolder.updateGpsState();
                }
                gpsState = statusHolder.gpsState;
            }
            hashMap.put("gps_state", Integer.valueOf(gpsState));
            int nlpState;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "00095367b454cac951646835968a0d5f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                nlpState = ((Integer) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "00095367b454cac951646835968a0d5f", new Class[0], Integer.TYPE)).intValue();
            } else {
                // Same lazy rule as GPS: only a cached 0 causes updateNlpState to run first.
                if (statusHolder.nlpState == 0) {
                    statusHolder.updateNlpState();
                }
                nlpState = statusHolder.nlpState;
            }
            hashMap.put("nlp_state", Integer.valueOf(nlpState));
            hashMap.put("bt_state", statusHolder.getBtState());
            // Network type: 0 none or unknown, 1 wifi, 2 2G, 3 3G, 4 4G
            int networkType;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "7695f67a734fe190556a11861c65637f", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                networkType = ((Integer) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "7695f67a734fe190556a11861c65637f", new Class[0], Integer.TYPE)).intValue();
            } else {
                networkType = 0;
                // Without a context, or a connectivity service, or an active and available
                // network, networkType stays 0.
                if (statusHolder.context != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) statusHolder.context.getSystemService("connectivity");
                    if (connectivityManager != null) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                            // A connected network of type 1 wins over mobile, so a device with
                            // both wifi and mobile data up reports 1.
                            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                            if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
                                networkType = 1;
                            } else {
                                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                                if (mobileInfo != null) {
                                    NetworkInfo.State state = mobileInfo.getState();
                                    String subtypeName = mobileInfo.getSubtypeName();
                                    // A mobile network that exists but is not connected leaves
                                    // networkType at 0. The class is read from the active
                                    // network's subtype, while the fallback test below reads the
                                    // subtype name of the type 0 network.
                                    if (state == NetworkInfo.State.CONNECTED) {
                                        // Each subtype code is mapped to a class. For example,
                                        // subtype 13 gives 4, and subtype 5 gives 3.
                                        switch (activeNetworkInfo.getSubtype()) {
                                            case 1:
                                            case 2:
                                            case 4:
                                            case 7:
                                            case 11:
                                                networkType = 2;
                                                break;
                                            case 3:
                                            case 5:
                                            case 6:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 12:
                                            case 14:
                                            case 15:
                                                networkType = 3;
                                                break;
                                            case 13:
                                                networkType = 4;
                                                break;
                                            default:
                                                // For a subtype not listed above, the subtype name
                                                // decides: "WCDMA", "TD-SCDMA" or "CDMA2000" in any
                                                // case gives 3, and any other name, including null,
                                                // gives 0.
                                                if (!"TD-SCDMA".equalsIgnoreCase(subtypeName)
                                                        && !"WCDMA".equalsIgnoreCase(subtypeName)
                                                        && !"CDMA2000".equalsIgnoreCase(subtypeName)) {
                                                    networkType = 0;
                                                    break;
                                                }
                                                networkType = 3;
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            hashMap.put("network_type", Integer.valueOf(networkType));
            int btStatePermission;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "c9a6672eb3424a172b940c6cc9d3b4d8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                btStatePermission = ((Integer) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "c9a6672eb3424a172b940c6cc9d3b4d8", new Class[0], Integer.TYPE)).intValue();
            } else {
                // checkSelfPermission returns 0 when the permission is granted, so each permission
                // field is 1 only when a context exists and the permission is held. In every other
                // case it is 0.
                btStatePermission = statusHolder.context != null && ContextCompat.checkSelfPermission(statusHolder.context, "android.permission.BLUETOOTH") == 0 ? 1 : 0;
            }
            hashMap.put("bt_state_permission", Integer.valueOf(btStatePermission));
            int wifiStatePermission;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "eafbf50e1e74e508f2a9d3c441433367", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                wifiStatePermission = ((Integer) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "eafbf50e1e74e508f2a9d3c441433367", new Class[0], Integer.TYPE)).intValue();
            } else {
                wifiStatePermission = statusHolder.context != null && ContextCompat.checkSelfPermission(statusHolder.context, "android.permission.ACCESS_WIFI_STATE") == 0 ? 1 : 0;
            }
            hashMap.put("wifi_state_permission", Integer.valueOf(wifiStatePermission));
            int fineLocationPermission;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "0d8b41e8185dcef6ef920aa3e2684554", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                fineLocationPermission = ((Integer) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "0d8b41e8185dcef6ef920aa3e2684554", new Class[0], Integer.TYPE)).intValue();
            } else {
                fineLocationPermission = statusHolder.context != null && ContextCompat.checkSelfPermission(statusHolder.context, "android.permission.ACCESS_FINE_LOCATION") == 0 ? 1 : 0;
            }
            hashMap.put("fine_location_permission", Integer.valueOf(fineLocationPermission));
            int coarseLocationPermission;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "4b1cb569520241f93f6289511a864ab4", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                coarseLocationPermission = ((Integer) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "4b1cb569520241f93f6289511a864ab4", new Class[0], Integer.TYPE)).intValue();
            } else {
                coarseLocationPermission = statusHolder.context != null && ContextCompat.checkSelfPermission(statusHolder.context, "android.permission.ACCESS_COARSE_LOCATION") == 0 ? 1 : 0;
            }
            hashMap.put("coarse_location_permission", Integer.valueOf(coarseLocationPermission));
            Map extraAsMap;
            if (PatchProxy.isSupport(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "0dc2d549bbbf566e81fa2b1dcab0fc90", 4611686018427387904L, new Class[0], Map.class)) {
                extraAsMap = (Map) PatchProxy.accessDispatch(new Object[0], statusHolder, StatusHolder.patchRedirect, false, "0dc2d549bbbf566e81fa2b1dcab0fc90", new Class[0], Map.class);
            } else if (statusHolder.extraProvider == null) {
                extraAsMap = null;
            } else {
                extraAsMap = statusHolder.extraProvider.getExtraMap();
            }
            if (extraAsMap != null) {
                // putAll runs last, so any extra key such as "gps_state" overwrites the value
                // computed above.
                hashMap.putAll(extraAsMap);
            }
            return hashMap;
        } catch (Exception e) {
            // On failure the stack trace is only printed and null is returned. LocationReportTask
            // then skips logging, while reportLocationOnce logs a reduced map.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty annotation type with no members or retention settings, so by itself it places no
     * constraint on values.
     */
    public @interface VendorProvider {
    }

    /**
     * Marks the reportSource parameter of reportLocationOnce. It declares no members, so any int
     * is accepted at compile time, and the value is logged as given under "source".
     */
    public @interface OnceReportSource {
    }
}
