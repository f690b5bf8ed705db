package com.meituan.qcs.r.moudle.virtualtelprotect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    /**
     * Release build values. DEBUG is false, so debug-only branches keyed on it stay off.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.r.moudle.virtualtelprotect";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.3.30.0";
}
