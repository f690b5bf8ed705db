package com.meituan.qcs.dianpingpush;

/**
 * The app's settings for the Dianping push channel: its init parameter and the credentials of
 * each vendor channel (a vendor with an empty id or key is not registered).
 */
public interface FingerprintHook {
    int getInitParam();

    String getXiaomiAppId();

    String getXiaomiAppKey();

    String getMeizuAppId();

    String getMeizuAppKey();

    String getOppoAppKey();

    String getOppoAppSecret();
}
