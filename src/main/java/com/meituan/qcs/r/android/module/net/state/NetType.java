package com.meituan.qcs.r.android.module.net.state;

/**
 * Coarse network type reported by {@link NetStateManager} and {@link QcsNetWorkBroadcastReceiver}.
 */
public enum NetType {
    UNKNOW,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G
}
