package com.meituan.qcs.r.module.meishi.view;

import com.meituan.qcs.r.module.meishi.wifi.MeishiWifiConnector;

/**
 * The connector's state as the Wi-Fi page reads it.
 */
final class WifiConnectState {

    private WifiConnectState() {
    }

    /**
     * Whether a connect is under way (connect state 1).
     */
    static boolean check() {
        return MeishiWifiConnector.getInstance().getConnectState() == 1;
    }
}
