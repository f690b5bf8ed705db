/*
 * Gives one shared entry point for Wi-Fi control, obtained through startScan2() and set up once by
 * initialize(Context), which must run before any other public method or checkInitialized() throws
 * IllegalStateException. initialize() picks one WifiControl strategy: ApiQWifiControl when both
 * the app's target SDK and the device are at API Q or higher, otherwise LegacyWifiControl. Most
 * public methods check initialization and delegate to that strategy, while scan matching, SSID
 * lookup for a Network and gateway lookup read the managers directly. The legacy strategy builds
 * and enables WifiConfiguration entries; the Q strategy issues a NetworkRequest and keeps its
 * callback so disconnect3() can release it later.
 */
package com.meituan.qcs.driver.module.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.TransportInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;

public class WifiOperator {
    /**
     * Private so the holder's INSTANCE is the only object; its fields stay null until initialize()
     * runs.
     */
    private WifiOperator(){}
    private static final String TAG = "MeiShi-"+"WifiOperator";
    private static final String EMPTY = "";

    private static final int API_Q = Build.VERSION_CODES.Q;
    private static final int API_S = Build.VERSION_CODES.S;
    /**
     * Read once when the class loads and compared with API_Q and API_S in initialize().
     */
    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private WifiControl control;
    /**
     * True only when both target SDK and device SDK are at least Q; selects the control strategy
     * and enables the DNS fallback in getDnsServerAddress().
     */
    private boolean qApiSupported;
    /**
     * Same rule for S; the Q strategy uses it to choose between NetworkCapabilities transport info
     * and the older WifiManager and NetworkInfo calls.
     */
    private boolean sApiSupported;

    /**
     * The JVM creates INSTANCE when the holder class is first used, so the singleton is built
     * lazily and class initialization makes that single creation thread-safe.
     */
    private static class WifiOperatorHolder {
        private static final WifiOperator INSTANCE = new WifiOperator();

        public static WifiOperator getInstance() {
            return INSTANCE;
        }
    }

    public static WifiOperator startScan2() {
        return WifiOperatorHolder.getInstance();
    }
    /**
     * Example: target SDK 28 on an API 31 device gives qApiSupported false, so LegacyWifiControl
     * is used. Calling this again replaces both managers and the control, and a new
     * ApiQWifiControl starts with no stored networkCallback.
     */
    public void initialize(@NonNull Context appContext) {
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        int targetSdkVersion = appContext.getApplicationInfo().targetSdkVersion;
        qApiSupported = (targetSdkVersion >= API_Q) && (SDK_VERSION >= API_Q);
        sApiSupported = (targetSdkVersion >= API_S) && (SDK_VERSION >= API_S);
        control = (!qApiSupported) ? new LegacyWifiControl() : new ApiQWifiControl();
    }

    /**
     * Delegates to control.enableWifi(); ApiQWifiControl keeps the interface default and returns
     * false, while LegacyWifiControl turns Wi-Fi on if it is off.
     */
    public boolean isConnectedTo() {
        checkInitialized();
        return control.enableWifi();
    }

    /**
     * Delegates to control.disableWifi(), which returns false on the Q strategy and turns Wi-Fi
     * off on the legacy one.
     */
    public boolean getActiveNetworkType() {
        checkInitialized();
        return control.disableWifi();
    }

    /**
     * Delegates to control.startScan2(): false with no scan on the Q strategy, a WifiManager scan
     * plus true on the legacy one.
     */
    public boolean disconnect3() {
        checkInitialized();
        return control.startScan2();
    }

    /**
     * On the Q strategy this returns true once the request is filed, without waiting for a
     * connection; on the legacy strategy it returns the result of enableNetwork.
     */
    public boolean connect(@NonNull String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType) {
        checkInitialized();
        return control.connect(ssid, pwd, wifiCipherType);
    }

    /**
     * Delegates to control.disconnect3(), which either unregisters the Q network callback or
     * disables and disconnects the current legacy network.
     */
    public void enableWifi() {
        checkInitialized();
        control.disconnect3();
    }

    /**
     * Only reports WifiManager.isWifiEnabled(); LegacyWifiControl's enable and disable methods
     * read this to decide whether to toggle.
     */
    public boolean disableWifi() {
        checkInitialized();
        return wifiManager.isWifiEnabled();
    }

    /**
     * Returns the strategy's isConnectedTo(ssid) check and changes nothing.
     */
    public boolean forgetNetwork(@NonNull String ssid) {
        checkInitialized();
        return control.isConnectedTo(ssid);
    }

    /**
     * Checks only the last scan results held by WifiManager, with an exact SSID match; a null list
     * or no match gives false.
     */
    public boolean isConnectedTo(String ssid) {
        checkInitialized();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            return false;
        } else {
            // Logs the result count and the first SSID, or an empty string when the list is empty.
            Logger.trace(TAG, "scan results[" + scanResults.size() + "]: " + (scanResults.size() == 0 ? "" : scanResults.get(0).SSID));
            for (ScanResult scanResult : scanResults) {
                if ((scanResult != null) && TextUtils.equals(scanResult.SSID, ssid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getCurrentSsid() {
        checkInitialized();
        return control.getCurrentSsid();
    }

    /**
     * Returns null unless the given network is TYPE_WIFI; the SSID then comes from the current
     * connection info, not from the network argument itself.
     */
    public String getSsidForNetwork(@NonNull Network network) {
        checkInitialized();
        String ssid = null;
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
        if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            Logger.trace(TAG, "networkInfo{ " + ((networkInfo == null) ? "null" : networkInfo.toString()) + "}");
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = (null == wifiInfo) ? null : wifiInfo.getSSID();
        }
        return ssid;
    }

    /**
     * Returns the strategy's active network type, -1 when there is no active network.
     */
    public int getNetworkId() {
        checkInitialized();
        return control.getActiveNetworkType();
    }

    /**
     * Delegates to control.forgetNetwork(ssid).
     */
    public void forgetNetwork2(@NonNull String ssid) {
        checkInitialized();
        control.forgetNetwork(ssid);
    }

    // Gateway address from DHCP, falling back to the first IPv4 DNS server.
    public String getCurrentSsid2() {
        // longToIpAddress never returns an empty string, so the DNS fallback runs only when
        // getDhcpInfo() returns null.
        checkInitialized();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        String ipAddress = (null == dhcpInfo) ? null : longToIpAddress(dhcpInfo.gateway);
        if (TextUtils.isEmpty(ipAddress)) {
            ipAddress = getDnsServerAddress();
        }
        // Returns an empty string rather than null when neither source yields an address.
        return (TextUtils.isEmpty(ipAddress) ? "" : ipAddress);
    }

    /**
     * Only the legacy strategy adds a configuration; the Q strategy ignores the call.
     */
    public void addNetworkIfAbsent(String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType) {
        checkInitialized();
        control.addNetworkIfAbsent(ssid, pwd, wifiCipherType);
    }

    public NetworkInfo getNetworkInfo(Network network) {
        checkInitialized();
        // A null network gives null without querying ConnectivityManager.
        return (network != null) ? connectivityManager.getNetworkInfo(network) : null;
    }

    /**
     * Checks only the two managers; initialize() sets them together with control, so all three are
     * present once it has run.
     */
    private void checkInitialized() {
        if ((wifiManager == null) || (connectivityManager == null)) {
            throw new IllegalStateException("MUST call init() firstly!!!");
        }
    }

    /**
     * Applies only on the Q path and returns the host address of the first IPv4 DNS server of the
     * active network, skipping null and IPv6 entries; otherwise null.
     */
    private String getDnsServerAddress() {
        if (qApiSupported) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            List<InetAddress> dnsServers = connectivityManager.getLinkProperties(activeNetwork).getDnsServers();
            if (dnsServers == null) {
                return null;
            } else {
                for (InetAddress address : dnsServers) {
                    if ((address != null) && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        checkInitialized();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        ssid = EMPTY + ssid + "\"";
        for (WifiConfiguration config : configuredNetworks) {
            if (config != null && ssid.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Starts from a fresh configuration with every allowed-bit set cleared, so only the bits set
     * below apply; a cipher type other than the three handled leaves only the SSID filled in.
     */
    private WifiConfiguration buildConfiguration(@NonNull String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType) {
        WifiConfiguration result = new WifiConfiguration();

        result.allowedAuthAlgorithms.clear();
        result.allowedGroupCiphers.clear();
        result.allowedKeyManagement.clear();
        result.allowedPairwiseCiphers.clear();
        result.allowedProtocols.clear();

        // Configured SSIDs are stored in double quotes, e.g. Cafe becomes "Cafe".
        result.SSID = "\"" + ssid + "\"";

        if (wifiCipherType == WifiConnector.WifiCipherType.WIFICIPHER_NOPASS) {
            result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (wifiCipherType == WifiConnector.WifiCipherType.WIFICIPHER_WEP) {
            // An empty WEP password leaves key slot 0 unset; a valid hex key such as 0123456789
            // (10 characters) is stored as-is, and anything else, e.g. secret, is stored quoted as
            // "secret".
            if (!TextUtils.isEmpty(pwd)) {
                if (isValidWepKey(pwd)) {
                    result.wepKeys[0] = pwd;
                } else {
                    result.wepKeys[0] = "\"" + pwd + "\"";
                }
            }

            result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // Transmits with key slot 0, the only slot filled above.
            result.wepTxKeyIndex = 0;
        } else if (wifiCipherType == WifiConnector.WifiCipherType.WIFICIPHER_WPA) {
            // The WPA passphrase is always quoted; TKIP and CCMP ciphers with WPA and RSN
            // protocols are all allowed.
            result.preSharedKey = "\"" + pwd + "\"";
            result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            result.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            result.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            result.status = WifiConfiguration.Status.ENABLED;
        }
        return result;
    }

    /**
     * Accepts only lengths 10, 26 or 58 made entirely of hex digits; e.g. abcdef12345 has 11
     * characters and fails before the hex check.
     */
    private boolean isValidWepKey(String pwd) {
        int len = pwd.length();
        if ((len != 10 && len != 26 && len != 58)) {
            return false;
        }
        return this.isHexString(pwd);
    }

    /**
     * Walks from the last character to the first and rejects on the first non-hex one; an empty
     * string would pass, but isValidWepKey only calls this for lengths of at least 10.
     */
    private boolean isHexString(String pwd) {
        for (int i = pwd.length() - 1; i >= 0; --i) {
            char c = pwd.charAt(i);
            if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
                return false;
            }
        }
        return true;
    }

    /**
     * The lowest byte becomes the first octet; e.g. 0x0101A8C0 gives 192 (0xC0), 168 (0xA8), 1 and
     * 1, i.e. 192.168.1.1.
     */
    private String longToIpAddress(long addr) {
        return String.valueOf((int) (addr & 0xFF)) + "." +
                ((int) (addr >> 8 & 0xFF)) + "." +
                ((int) (addr >> 16 & 0xFF)) + "." +
                ((int) (addr >> 24 & 0xFF));
    }

    /**
     * Internal interface for Wi-Fi operations.
     */
    private interface WifiControl {
        /**
         * ApiQWifiControl inherits these false defaults; only LegacyWifiControl overrides them.
         */
        default boolean enableWifi() {
            return false;
        }

        default boolean disableWifi() {
            return false;
        }

        boolean startScan2();

        boolean isConnectedTo(String ssid);

        String getCurrentSsid();

        int getActiveNetworkType();

        void forgetNetwork(@NonNull String ssid);

        boolean connect(@NonNull String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType);

        void disconnect3();

        void addNetworkIfAbsent(String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType);
    }

    /**
     * Operate Wi-Fi with new APIs of Android 10. (API >= 29; targetSdkVersion >= 29)
     */
    private class ApiQWifiControl implements WifiControl {
        /**
         * Passed to requestNetwork, so an unmatched request gives up after 5 seconds.
         */
        private static final int REQUEST_TIMEOUT_MS = 5000;
        private static final int NO_NETWORK_TYPE = -1;
        /**
         * Holds the callback of the most recent connect(); each connect() replaces it and
         * disconnect3() unregisters only the one stored here.
         */
        private ConnectivityManager.NetworkCallback networkCallback;

        @Override
        public boolean startScan2() {
            // Returns false without starting a scan.
            return false;
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public boolean isConnectedTo(String ssid) {
            String desired = EMPTY + ssid + "\"";
            WifiInfo wifiInfo = null;
            if (sApiSupported) {
                // From API_S(31)
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities == null) {
                    return false;
                }
                TransportInfo transportInfo = capabilities.getTransportInfo();
                // Transport info that is absent or not a WifiInfo leaves wifiInfo null, which
                // makes the result false.
                wifiInfo = (transportInfo != null && transportInfo instanceof WifiInfo) ? (WifiInfo) transportInfo : null;
            } else {
                // Before API_S(31)
                wifiInfo = wifiManager.getConnectionInfo();
            }
            return ((wifiInfo != null) && (TextUtils.equals(desired, wifiInfo.getSSID())));
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public String getCurrentSsid() {
            WifiInfo wifiInfo = null;
            if (sApiSupported) {
                // From API_S(31)
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    TransportInfo transportInfo = capabilities.getTransportInfo();
                    wifiInfo = (transportInfo != null && transportInfo instanceof WifiInfo) ? (WifiInfo) transportInfo : null;
                }
            } else {
                // Before API_S(31)
                wifiInfo = wifiManager.getConnectionInfo();
            }
            // Returns the literal string "null", not a null reference, when the active type is not
            // Wi-Fi or no WifiInfo was found.
            return (getActiveNetworkType() == ConnectivityManager.TYPE_WIFI && wifiInfo != null) ? wifiInfo.getSSID() : "null";
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public int getActiveNetworkType() {
            // On S and above the checks run in a fixed order, so a network that reports both
            // cellular and Wi-Fi transports is reported as cellular.
            if (sApiSupported) {
                // From API_S(31)
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities == null) {
                    return NO_NETWORK_TYPE;
                }

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return NetworkCapabilities.TRANSPORT_CELLULAR;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return NetworkCapabilities.TRANSPORT_WIFI;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    return NetworkCapabilities.TRANSPORT_BLUETOOTH;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return NetworkCapabilities.TRANSPORT_ETHERNET;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return NetworkCapabilities.TRANSPORT_VPN;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                    return NetworkCapabilities.TRANSPORT_WIFI_AWARE;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                    return NetworkCapabilities.TRANSPORT_LOWPAN;
                }
                return NO_NETWORK_TYPE;
            } else {
                // Before API_S(31)
                NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                // Below S the legacy NetworkInfo type is returned, or NO_NETWORK_TYPE when nothing
                // is active.
                return network != null ? network.getType() : NO_NETWORK_TYPE;
            }
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public void forgetNetwork(@NonNull String ssid) {
            if (getActiveNetworkType() != ConnectivityManager.TYPE_WIFI) {
                isConnectedTo(ssid);
            }
        }

        @Override
        @RequiresApi(Build.VERSION_CODES.Q)
        public boolean connect(@NonNull String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType) {
            // PATTERN_PREFIX matches any SSID that starts with ssid, and the password is always
            // applied as a WPA2 passphrase whatever wifiCipherType says.
            WifiNetworkSpecifier specifier =
                    new WifiNetworkSpecifier.Builder()
                            .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                            .setWpa2Passphrase(pwd)
                            .build();

            // Removing NET_CAPABILITY_INTERNET lets a Wi-Fi network with no internet access
            // satisfy the request, as long as it is trusted and not restricted.
            NetworkRequest request =
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(specifier)
                            .build();

            // A plain callback with no overrides; it exists so the request can be released through
            // disconnect3().
            networkCallback = new ConnectivityManager.NetworkCallback();
            connectivityManager.requestNetwork(request, networkCallback, REQUEST_TIMEOUT_MS);
            return true;
        }

        @Override
        public void disconnect3() {
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
            // registered, for example one already released; that case is logged and not rethrown.
            if (networkCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (IllegalArgumentException e) {
                    Logger.trace(TAG, "network callback error:  " + e.getMessage());
                }
            } else {
                Logger.error(TAG, "HQWifiOperator.disconnect(): failed to disconnect，networkCallback == NULL!!!");
            }
        }

        @Override
        public void addNetworkIfAbsent(String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType) {
            // Do nothing!!!
        }
    }

    /**
     * Operate Wi-Fi with old APIs. (API or targetSdkVersion below 29)
     */
    private class LegacyWifiControl implements WifiControl {
        /**
         * Shadows the outer EMPTY inside this class.
         */
        private static final String EMPTY = "";

        @Override
        public boolean enableWifi() {
            // Turns Wi-Fi on only when it is off and returns setWifiEnabled's result; if it is
            // already on, returns true.
            return (!WifiOperator.this.disableWifi()) ? wifiManager.setWifiEnabled(true) : true;
        }

        @Override
        public boolean disableWifi() {
            // Turns Wi-Fi off only when it is on; if it is already off, returns false without any
            // call.
            return (WifiOperator.this.disableWifi()) ? wifiManager.setWifiEnabled(false) : false;
        }

        @Override
        public boolean startScan2() {
            wifiManager.startScan();
            return true;
        }

        @Override
        public boolean isConnectedTo(String ssid) {
            String desired = EMPTY + ssid + "\"";
            Logger.trace(TAG, "start to check connectivity with " + desired);
            WifiInfo info = wifiManager.getConnectionInfo();
            Logger.trace(TAG, "Connected to: { " + ((info == null) ? "null" : info.toString()) + " }");
            boolean hasLowRssi = false;
            String currentSsid = null;
            if (info != null) {
                hasLowRssi = (info.getRssi() != -127);
                currentSsid = info.getSSID();
            }
            return ((hasLowRssi) && (currentSsid != null) && (currentSsid.contains("unknown")))
                    ? true
                    : TextUtils.equals(desired, currentSsid);
        }

        @Override
        public String getCurrentSsid() {
            WifiInfo info = wifiManager.getConnectionInfo();
            return (getActiveNetworkType() == ConnectivityManager.TYPE_WIFI && info != null) ? info.getSSID() : "null";
        }

        @Override
        public int getActiveNetworkType() {
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            return network != null ? network.getType() : -1;
        }

        @Override
        public void forgetNetwork(@NonNull String ssid) {
            // Removes the current connection's configuration only when the active network type is
            // not Wi-Fi while the connection info still matches ssid, then disables it, removes it
            // and saves the configuration list in that order.
            int networkType = getActiveNetworkType();
            boolean isConnected = isConnectedTo(ssid);
            Logger.trace(TAG, "activeNetworkType = " + getActiveNetworkType() + ", isConnected = " + isConnected);
            if (networkType != ConnectivityManager.TYPE_WIFI && isConnected) {
                Logger.trace(TAG, "Oh, no! forget network configuration.");
                // Uses the network id of the current connection rather than looking up a
                // configuration by ssid.
                int currentId = wifiManager.getConnectionInfo().getNetworkId();
                wifiManager.disableNetwork(currentId);
                wifiManager.removeNetwork(currentId);
                wifiManager.saveConfiguration();
            }
        }

        @Override
        @SuppressLint("MissingPermission")
        public boolean connect(@NonNull String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType) {
            // Unless Build.MANUFACTURER equals EMPTY, every non-null configured network is
            // disabled first so that none of them competes with the one enabled below.
            if (!EMPTY.equalsIgnoreCase(Build.MANUFACTURER)) {
                // Disable all configured wifi networks
                List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                if (wifiConfigurations != null) {
                    for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                        if (wifiConfiguration == null) {
                            continue;
                        }

                        wifiManager.disableNetwork(wifiConfiguration.networkId);
                    }
                }
            }

            // Reuses an existing configuration when one matches; otherwise builds and adds a new
            // one. If addNetwork fails it returns -1, and enableNetwork on that id returns false.
            WifiConfiguration config = findConfiguredNetwork(ssid);
            boolean result;
            if (config != null) {
                result = wifiManager.enableNetwork(config.networkId, true);
            } else {
                config = buildConfiguration(ssid, pwd, wifiCipherType);
                int netId = wifiManager.addNetwork(config);
                result = wifiManager.enableNetwork(netId, true);
            }
            Logger.trace(TAG, "Do real connect: " + ssid + "；result:" + result);
            return result;
        }

        @Override
        @SuppressWarnings({"deprecation"})
        public void disconnect3() {
            if (!EMPTY.equalsIgnoreCase(Build.MANUFACTURER)) {
                // Disables the current network id first, under the same manufacturer check as
                // connect(), and then disconnects.
                int currentId = wifiManager.getConnectionInfo().getNetworkId();
                wifiManager.disableNetwork(currentId);
            }
            wifiManager.disconnect();
        }

        @Override
        public void addNetworkIfAbsent(String ssid, String pwd, WifiConnector.WifiCipherType wifiCipherType) {
            // Adds a configuration only when findConfiguredNetwork finds none, and never enables
            // it; connect() does the enabling.
            WifiConfiguration config = findConfiguredNetwork(ssid);
            if (config == null) {
                config = buildConfiguration(ssid, pwd, wifiCipherType);
                wifiManager.addNetwork(config);
            }
        }
    }
}
