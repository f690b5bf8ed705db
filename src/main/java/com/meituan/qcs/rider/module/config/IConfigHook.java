package com.meituan.qcs.rider.module.config;

/**
 * Pairs an on/off flag with an integer code.
 */
public interface IConfigHook {

    boolean isEnabled();

    int getCode();
}
