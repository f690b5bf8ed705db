package com.meituan.qcs.carrier;

/**
 * What the app tells {@link Carrier} about itself when it starts it.
 */
public interface CarrierConfig {
    String getAppName();

    String getAppVersion();

    String getUserId();
}
