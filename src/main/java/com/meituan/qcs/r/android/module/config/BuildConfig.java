package com.meituan.qcs.r.android.module.config;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * r模块编译时配置
 */
public final class BuildConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compile-time constant, so code that reads DEBUG inlines the value and must be rebuilt if it
     * changes.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meituan.qcs.r.android.module.config";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = "2.8.30.0";


}
