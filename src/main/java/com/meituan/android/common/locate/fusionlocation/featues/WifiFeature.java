/*
 * Builds a map of Wi-Fi signal features for fusion location from the current scan list and, when
 * LocateController allows connection info, from the connected access point. getWifiFeatures
 * queries WifiProvider, summarises the first five scan entries, fills the connection fields, logs
 * the map and returns it. Missing data leaves each number at -127, each string empty and
 * isMainConnect false.
 */
package com.meituan.android.common.locate.fusionlocation.featues;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.WifiProvider;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

public class WifiFeature {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HashMap<String, Object> getWifiFeatures() {
        final Object[] parameters = new Object[0];
        // When PatchProxy.isSupport accepts this call, the value from accessDispatch is returned
        // and none of the body below runs.
        if (PatchProxy.isSupport(parameters, null, changeQuickRedirect, true, "3a4a1548ffd990118deebd147005b746", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(parameters, null, changeQuickRedirect, true, "3a4a1548ffd990118deebd147005b746");
        }

        WifiInfo wifiInfo = null;
        List<ScanResult> scanResults = null;

        // With the flag off, wifiInfo stays null, so the connection fields keep their defaults and
        // the scan list comes from getScanResults instead of getScanResultsWithConnection.
        if (LocateController.getInstance().isWifiConnectionInfoEnabled()) {
            wifiInfo = WifiProvider.getInstance(AppContextHolder.getContext()).getConnectionInfo();
            scanResults = WifiProvider.getInstance(AppContextHolder.getContext()).getScanResultsWithConnection();
        } else {
            scanResults = WifiProvider.getInstance(AppContextHolder.getContext()).getScanResults();
        }

        String maxWifiName = "";
        double maxWifiRssi = -127;
        double top5WifiRssiAvg = -127;
        if (scanResults != null && scanResults.size() > 0) {
            int sumRssi = 0;
            // Only the first min(5, size) entries are summed, so with 7 results only entries 0 to
            // 4 count.
            for (int i = 0; i < Math.min(5, scanResults.size()); i++) {
                sumRssi += scanResults.get(i).level;
            }
            if (scanResults.size() > 0) {
                // The 1.0 factor forces floating-point division: levels -40, -50 and -61 sum to
                // -151 and give -50.33 rather than the integer -50.
                top5WifiRssiAvg = 1.0 * sumRssi / Math.min(5, scanResults.size());
                // The "max" values come from the first scan entry in list order, without comparing
                // levels.
                maxWifiRssi = scanResults.get(0).level;
                maxWifiName = scanResults.get(0).SSID.toLowerCase();
            }
        }

        String mainConnectWifiName = "";
        String mainConnectWifiBssid = "";
        boolean isMainConnect = false;
        double mainConnectWifiRssi = -127;
        if (wifiInfo != null) {
            isMainConnect = true;
            mainConnectWifiBssid = wifiInfo.getBSSID();
            mainConnectWifiName = wifiInfo.getSSID().toLowerCase();
            mainConnectWifiRssi = wifiInfo.getRssi();
        }

        HashMap<String, Object> connectbssid = new HashMap<>();
        connectbssid.put("isMainConnect", isMainConnect);
        connectbssid.put("mainConnectWifiRssi", mainConnectWifiRssi);
        connectbssid.put("mainConnectWifiBssid", mainConnectWifiBssid);
        connectbssid.put("mainConnectWifiSsid", mainConnectWifiName);

        connectbssid.put("maxWifiRssi", maxWifiRssi);
        connectbssid.put("maxWifiSsid", maxWifiName);
        connectbssid.put("top5WifiRssiAvg", top5WifiRssiAvg);
        LogUtils.log("FusionLocationWifiFeature" + "\n" + "mainConnectWifiInfo" + connectbssid.toString());

        return connectbssid;
    }
}
