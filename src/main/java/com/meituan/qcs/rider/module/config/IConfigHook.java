package com.meituan.qcs.rider.module.config;

/**
 * The host app's overrides of the remote config: whether the login float shows, and the map vendor
 * strategy to use (a value that is not a valid strategy overrides nothing).
 */
public interface IConfigHook {

    boolean shouldShowLoginFloat();

    int getVendorStrategy();
}
