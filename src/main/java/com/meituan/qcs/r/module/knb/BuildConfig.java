package com.meituan.qcs.r.module.knb;

/**
 * 导出BuildConfig参数
 */
public final class BuildConfig {
    /**
     * Fixed constants exposed to other modules; they never change at run time.
     */
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.meituan.qcs.r.module.knb";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.7.80.0";
}
