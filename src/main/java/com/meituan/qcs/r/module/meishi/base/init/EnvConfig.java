/*
 * Identifiers stored by ServerEnvironment; all except getAppId feed HornConfig's parameters.
 */
package com.meituan.qcs.r.module.meishi.base.init;

public interface EnvConfig {
    String getAppId();

    String getCityId();

    String getDeviceId();

    String getMtId();

    String getVendor();
}
